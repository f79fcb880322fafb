/*
 * Hashes screened audio from the platform audio engine into both SHA-512 and MD5, then turns the
 * digests into a 256-byte seed that SeedGenerator stores. start allocates the seed buffer and
 * begins gathering, accept feeds each accepted buffer to both digests, and onRetry builds and
 * stores the seed. onError reports failure to SeedGenerator's listener instead. Digest state
 * builds up across accept calls until mixDigests resets it.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.ByteUtils;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.RetryListener;
import com.brivolor.core.platform.api.StatusSink;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

class EntropyCollector implements RetryListener {
	private final StatusSink statusSink;
	private final MessageDigest sha512;
	private final MessageDigest md5;
	private final int digestLength; // length of the longer digest
	byte buffer[];

	public EntropyCollector(StatusSink statusSink) {
		this.statusSink = statusSink;
		try {
			sha512 = MessageDigest.getInstance("SHA-512");
			md5 = MessageDigest.getInstance("MD5");
			// SHA-512 gives 64 bytes and MD5 gives 16, so this is 64.
			digestLength = Math.max(sha512.getDigestLength(), md5.getDigestLength());
		} catch (NoSuchAlgorithmException e) {
			Logger.error("", e);
			throw new RuntimeException("Digest algorithms not available");
		}		
	}
	
	public void start() throws CipherWrapper {
		// Must run before onRetry, which fills this buffer.
		buffer = new byte[256];
		statusSink.showMessage("Generating cryptographic seed");
		try {
			Platform.getAudioEngine().gatherEntropy(this, 30);
		} catch (IllegalStateException ex) {
			Logger.errorMessage("AudioRecord init bug occurred");
			throw new CipherWrapper(12);
		} catch (Exception e) {
			Logger.error("Failed to start entropy generator.", e);
			throw new CipherWrapper(9);
		}	
	}

	public void feedByte(byte b) {
		sha512.update(b);
		md5.update(b);
	}
	
	@Override
	public void onError(Exception e) {
		SeedGenerator.listener.onSeedGenerationError();
	}
	
	public void feedBytes(byte[] bytes) {
		sha512.update(bytes);
		md5.update(bytes);
	}
	
	@Override
	public boolean accept(DataBuffer audio) {
		statusSink.showMessage("Generating cryptographic seed");
		byte[] bytes = audio.array();
		// Audio is rejected if every byte is equal, if it holds 24 zero bytes in a row, or if it
		// matches the previously accepted buffer.
		if (ByteUtils.allBytesEqual(bytes)) {
			Logger.errorMessage("Repeating audio detected");
			return false;
		}
		if (ByteUtils.indexOf(bytes, new byte[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0}) != -1) {
			Logger.errorMessage("Sequence of zeros detected");
			return false;
		}
		if (SeedGenerator.lastAudio != null && Arrays.equals(SeedGenerator.lastAudio, bytes)) {
			Logger.errorMessage("Audio buffers repeated");
			return false;
		}
		
		// Kept in a static field so the next call can compare against it.
		SeedGenerator.lastAudio = audio.array();
		synchronized (this) {
			// Only every second byte from position is hashed: position, then position+2, and so
			// on.
			for (int i=audio.position(), max=audio.position()+audio.remaining(); i<max; i+=2) {
				feedByte(bytes[i]);
			}
		}
		return true;
	}

	/**
	 * XORs each of the 64 SHA-512 bytes with the MD5 byte at the same index modulo 16, so byte 20
	 * uses MD5 byte 4. The digest() calls also reset both hashes.
	 */
	public byte[] mixDigests() {
		byte[] mixed = new byte[digestLength];
		byte[] shaDigest = sha512.digest();
		byte[] md5Digest = md5.digest();
		int md5Length = md5.getDigestLength();
		int shaLength = sha512.getDigestLength();
		for (int i=0; i<shaLength; i++) {
			mixed[i] = (byte) (shaDigest[i] ^ md5Digest[i%md5Length]);
		}
		return mixed;
	}
	
	/*
	 * Fills the 256 byte seed buffer from chained digests of the collected
	 * audio and stores it.
	 */
	@Override
	public void onRetry() {
		// fill as many whole digest-sized blocks as fit
		int passes = buffer.length / digestLength;
		byte[] cycle = null;
		// With a 256-byte buffer and 64-byte digests, passes is 4 and remaining is 0. Each block
		// is fed back into the hashes, so the next block differs.
		for (int i=0; i<passes; i++) {
			cycle = mixDigests(); // retrieve digest data
			System.arraycopy(cycle, 0, buffer, i*digestLength, digestLength);
			feedBytes(cycle); // further digests use previous digest as seed data
		}

		int remaining = buffer.length - passes * digestLength;
		// feed the collected seed back into the digests
		if (cycle != null) {
			byte[] input = new byte[buffer.length - remaining];
			System.arraycopy(buffer, 0, input, 0, buffer.length);
			feedBytes(input);
		}
		
		// append the last bits of buffer data
		System.arraycopy(mixDigests(), 0, buffer, passes*digestLength, remaining);
		
		// Saving also notifies SeedGenerator's listener of success or failure.
		SeedGenerator.storeSeed(buffer);
	}
}

/*
 * Encrypts and decrypts packets on a native session handle taken over from CCoreSessionImpl.
 * onPacketSent and onPacketReceived pass buffers to a CipherExecutor built with this object.
 * onDecryptDone runs the native encrypt and onEncryptDone the native decrypt, each under LOCK, and
 * forwards the result to the given receiver. onReset ends the pair, after which both Done methods
 * do nothing.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.NamedThreadFactory;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

public class DoubleWrapCipherPairImpl implements CryptoCallback {

	private CCoreImpl ccore;
	int handle;
	volatile boolean closed = false;
	CipherExecutor executor = new CipherExecutor(this, new NamedThreadFactory("Crypto"));

	public DoubleWrapCipherPairImpl(CCoreImpl core, int handle) throws CipherWrapper {
		this.ccore = core;
		this.handle = handle;
	}

	private native void doClose(int sessionId);

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CryptoCallback#onReset()
	 */
	@Override
	public synchronized void onReset() {
		// Set first, so any Done call from now on skips the native handle.
		closed = true;

		executor.shutdownNow();
		try {
			executor.awaitShutdown();
		} catch (InterruptedException e) {
			Logger.error("", e);
		}

		synchronized (CCoreImpl.LOCK) {
			doClose(this.handle);
			handle = 0;
		}

		ccore.cipherPairClosed();
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CryptoCallback#onPacketReceived(com.brivolor.util.buffer.DataBuffer, com.brivolor.util.buffer.DataReceiver)
	 */
	@Override
	public synchronized void onPacketReceived(DataBuffer data,
			DataReceiver sink) {
		try {
			executor.decrypt(data, sink);
		} catch (RejectedExecutionException e) {
			Logger.error("decryptAndForward", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CryptoCallback#onPacketSent(com.brivolor.util.buffer.DataBuffer, com.brivolor.util.buffer.DataReceiver)
	 */
	@Override
	public synchronized void onPacketSent(DataBuffer data, DataReceiver sink) {
		try {
			executor.encrypt(data, sink);
		} catch (RejectedExecutionException e) {
			Logger.error("encryptAndForward", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CryptoCallback#onEncryptDone(com.brivolor.util.buffer.DataBuffer, com.brivolor.util.buffer.DataReceiver)
	 */
	@Override
	public synchronized void onEncryptDone(DataBuffer cipher, DataReceiver plain) {

		if (!closed) {
			// Output is two bytes shorter than the input: 514 bytes remaining give a 512-byte
			// buffer.
			DataBuffer clear = DataBuffer.allocate(cipher.remaining() - 2);

			synchronized (CCoreImpl.LOCK) {
				this.doDecryptPacket(this.handle, cipher.array(),
						cipher.position(), cipher.remaining(), clear.array());
				plain.receive(clear);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.brivolor.ccore.CryptoCallback#onDecryptDone(com.brivolor.util.buffer.DataBuffer, com.brivolor.util.buffer.DataReceiver)
	 */
	@Override
	public synchronized void onDecryptDone(DataBuffer clear, DataReceiver cipher) {
		if (!closed) {
			// Output is two bytes longer: 512 bytes in give a 514-byte buffer. Any error is logged
			// and nothing is forwarded.
			DataBuffer cipherBuffer = DataBuffer.allocate(clear.remaining() + 2);

			synchronized (CCoreImpl.LOCK) {
				try {
					this.doEncryptPacket(this.handle, clear.array(),
							clear.position(), clear.remaining(),
							cipherBuffer.array());
					cipher.receive(cipherBuffer);
				} catch (Throwable th) {
					Logger.error("", th);
				}
			}
		}
	}

	final native void doEncryptPacket(int sessionId, byte[] plain, int offset,
			int length, byte[] cipher);

	final native void doDecryptPacket(int sessionId, byte[] cipher, int offset,
			int length, byte[] plain);
}

package com.brivolor.voice.amrv3;

import com.brivolor.android.logging.Logger;
import com.brivolor.pipeline.BufferConsumer;
import com.brivolor.pipeline.voice.CompressedVoiceDecoder;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrMode;

/**
 * Deserialise audio packet
 */
public final class DeserialiserV3 extends CompressedVoiceDecoder {
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	/**
	 * Construct an AMR deserialiser for given mode using V3 protocol
	 * 
	 * @param amrMode
	 *            AMR mode to use for decoding
	 * @param framesPerPacket
	 *            Number of AMR mode frames per VoIP packet
	 * @param outPipe
	 *            Consumer to send deserialised frame payloads to
	 */
	public DeserialiserV3(final AmrMode amrMode, final int framesPerPacket, final BufferConsumer outPipe) {
		super(amrMode, framesPerPacket, outPipe);
		// This is one more than V1's (blockSize - 1) * framesPerPacket; for example blockSize 3
		// with 2 frames per packet gives 5 instead of 4.
		this.frameCount = (blockSize - 1) * framesPerPacket + 1;
	}

	// ------------------------------------------------------------------------
	// Utility Functions
	// ------------------------------------------------------------------------
	/**
	 * Attempts to detect the AMR mode from the payload size.
	 * 
	 * @param payloadSize
	 *            of packet (in bytes), including the packet type byte
	 * @param blockSize
	 *            block size used for detection
	 * @return the detected AMR mode
	 * @throws FrameIoException
	 *             if the AMR mode cannot be detected
	 */
	public static AmrMode detectMode(final int payloadSize, final int blockSize) throws FrameIoException {
		// The leading type byte is not audio, so a 33-byte packet is detected as 32 bytes of
		// audio.
		final int audioPayloadSize = payloadSize - 1;
		Logger.debugText("VoiceDeserialiserV3", "Auto-detecting AMR mode. Audio payloadSize: " + audioPayloadSize);
		return codecFor(audioPayloadSize, blockSize);
	}

	// ------------------------------------------------------------------------
	// Stream processing
	// ------------------------------------------------------------------------
	@Override
	public void push(final DataBuffer packetMaybeNull) {
		try {

			// Null goes straight to the parent without reading a type byte.
			if (packetMaybeNull == null) {
				super.push(packetMaybeNull);
			} else {
				// Leading type byte: 0x01 audio, 0x02 DTMF event (ignored)
				switch (packetMaybeNull.getByte()) {
				case 0x01:
					// getByte has already consumed the type byte, so the parent sees only the
					// audio that follows.
					super.push(packetMaybeNull);
					break;
				case 0x02:
					// DTMF packets are accepted but produce no output.
					break;
				default:
					throw new BinaryException("Unknown packet type");
				}
			}
		} catch (final BinaryException ex) {
			// Unknown types and decode errors are logged and the packet dropped. No exception
			// leaves push.
			Logger.errorMessage("Bad Stream packet");
		}
	}
}

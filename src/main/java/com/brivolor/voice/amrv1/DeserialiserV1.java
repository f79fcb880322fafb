package com.brivolor.voice.amrv1;

import com.brivolor.android.logging.Logger;
import com.brivolor.pipeline.BufferConsumer;
import com.brivolor.pipeline.voice.CompressedVoiceDecoder;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrMode;

/**
 * Deserialise audio packet
 */
public final class DeserialiserV1 extends CompressedVoiceDecoder {

	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	/**
	 * Construct an AMR deserialiser for given mode using V1 protocol
	 * 
	 * @param amrMode
	 *            AMR mode to use for decoding
	 * @param framesPerPacket
	 *            Number of AMR mode frames per VoIP packet
	 * @param outPipe
	 *            Consumer to send deserialised frame payloads to
	 */
	public DeserialiserV1(final AmrMode amrMode, final int framesPerPacket, final BufferConsumer outPipe) {
		super(amrMode, framesPerPacket, outPipe);
		// V1 packets carry no extra frame, so this is (blockSize - 1) * framesPerPacket; for
		// example blockSize 3 with 2 frames per packet gives 4.
		this.frameCount = (blockSize - 1) * framesPerPacket;
	}

	// ------------------------------------------------------------------------
	// Utility Functions
	// ------------------------------------------------------------------------
	/**
	 * Attempts to detect the AMR mode from the payload size.
	 * 
	 * @param payloadSize
	 *            of packet (in bytes)
	 * @param blockSize
	 *            block size used for detection
	 * @return the detected AMR mode
	 * @throws FrameIoException
	 *             if the AMR mode cannot be detected
	 */
	public static AmrMode detectMode(final int payloadSize, final int blockSize) throws FrameIoException {
		Logger.debugText("VoiceDeserialiserV1", "Auto-detecting AMR mode. PayloadSize: " + payloadSize);
		// A V1 packet is all audio, so the whole size is used for detection. The V3 deserialiser
		// subtracts its type byte first.
		return codecFor(payloadSize, blockSize);
	}
}

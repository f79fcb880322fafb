/*
 * Packs AMR frames from incoming buffers into V1 payloads, which carry no type byte, and writes
 * each one to the output sink. push first hands the buffer to the base decoder, then fills a fresh
 * buffer of payloadSize() bytes through decodePayload for as long as the input has bytes
 * remaining.
 */
package com.brivolor.voice.amrv1;

import com.brivolor.android.logging.Logger;
import com.brivolor.pipeline.BufferSink;
import com.brivolor.pipeline.voice.FrameDecoder;
import com.brivolor.model.BinaryException;
import com.brivolor.model.ServerException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.amr.AmrMode;

/**
 * Serialise audio packet
 */
public final class SerialiserV1 extends FrameDecoder {
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	public SerialiserV1(final AmrMode mode, final int framesPerPacket, final BufferSink sink) {
		super(mode, framesPerPacket, sink);
	}

	// --------------------------------------------------------------------
	// Stream processing
	// --------------------------------------------------------------------
	@Override
	public void flush() {
	}

	@Override
	public void writeChar(final char ch) {
		// V1 payloads have no way to carry DTMF, so every key event fails with ServerException.
		throw new ServerException("V1 serialiser doesn't support DTMF events");
	}

	@Override
	public void push(final DataBuffer packetMaybeNull) {
		super.push(packetMaybeNull);
		try {

			while (packetMaybeNull.remaining() > 0) {
				DataBuffer payload = DataBuffer.allocate(payloadSize());
				decodePayload(packetMaybeNull, payload);
				// Rewinds so the sink reads the payload from its first byte.
				payload.rewind();
				output.write(payload);
			}
		} catch (BinaryException ex) {
			Logger.errorMessage("Bad realtime packet");
		}
	}

	@Override
	public boolean isReady() {
		return false;
	}

	public int payloadSize() {
		// Per-frame size times frame count; for example, 32-byte frames and 4 frames give 128
		// bytes.
		return payloadSize * frameCount;
	}
}

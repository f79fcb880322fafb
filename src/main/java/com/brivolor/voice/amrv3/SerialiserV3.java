/*
 * Packs AMR frames into V3 payloads that start with a type byte, 0x01 for audio or 0x02 for a DTMF
 * key, the same values DeserialiserV3 switches on. push writes one audio payload per decodePayload
 * pass until the input is drained, then returns the input buffer to the pool. writeChar builds a
 * single key payload of the same size.
 */
package com.brivolor.voice.amrv3;

import com.brivolor.android.logging.Logger;
import com.brivolor.ccore.RandomSource;
import com.brivolor.pipeline.BufferSink;
import com.brivolor.pipeline.voice.FrameDecoder;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.codec.amr.AmrMode;

/**
 * Serialise audio packet
 */
public final class SerialiserV3 extends FrameDecoder {
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	public SerialiserV3(final AmrMode mode, final int framesPerPacket, final BufferSink sink) {
		super(mode, framesPerPacket, sink);
	}

	// ------------------------------------------------------------------------
	// Utility Methods
	// ------------------------------------------------------------------------
	private static final int dtmfToCode(final char ch) {
		// Maps a key to its event code: digits keep their value ('7' - '0' = 7), '*' is 10, '#' is
		// 11, and A to D in either case are 12 to 15; any other character throws.
		switch (ch) {
		case 'A':
		case 'a':
			return 12;
		case 'B':
		case 'b':
			return 13;
		case 'C':
		case 'c':
			return 14;
		case 'D':
		case 'd':
			return 15;
		case '*':
			return 10;
		case '#':
			return 11;
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			return ch - '0';
		}
		throw new IllegalArgumentException("Invalid DTMF event: '" + ch + "' (" + (int) ch + ")");
	}

	// --------------------------------------------------------------------
	// Stream processing
	// --------------------------------------------------------------------
	@Override
	public void flush() {
	}

	@Override
	public void writeChar(final char ch) {
		// DTMF packet: type 0x02, event code, fixed bytes, then random padding
		DataBuffer payload = DataBuffer.allocate(payloadSize());
		payload.putByte((byte) 0x02);
		payload.putByte((byte) dtmfToCode(ch));
		payload.putByte((byte) 0x80);
		payload.putByte((byte) 0x09);
		payload.putByte((byte) 0x60);

		final RandomSource random = new RandomSource();
		// The padding length is payloadSize() minus the buffer's limit, and RandomSource fills it.
		byte[] rand = new byte[payloadSize() - payload.limit()];

		random.fill(rand);
		payload.putBytes(rand);
		payload.rewind();
		output.write(payload);
	}

	@Override
	public void push(final DataBuffer packetMaybeNull) {

		try {
			super.push(packetMaybeNull);

			while (packetMaybeNull.remaining() > 0) {

				// Output payloads come from DataBufferPool, whereas V1 allocates a new buffer for
				// each payload.
				DataBuffer payload = DataBufferPool.acquire(payloadSize());

				// Audio packet type
				payload.putByte((byte) 0x01);
				decodePayload(packetMaybeNull, payload);
				payload.rewind();

				output.write(payload);
			}
		} catch (BinaryException ex) {
			Logger.errorMessage("Bad realtime packet");
		} finally {

			// Runs whether decoding succeeds or throws, so the input buffer goes back to the pool
			// each time push returns.
			DataBufferPool.release(packetMaybeNull);
		}
	}

	@Override
	public boolean isReady() {
		return true;
	}

	public int payloadSize() {
		// Adds one byte for the type header; for example, 32-byte frames times 4 frames give 129
		// bytes.
		return payloadSize * frameCount + 1;
	}
}

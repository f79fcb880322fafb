/*
 * Rebuilds AMR frames from a packed payload that holds only the frame bodies. push checks the
 * payload length, copies each body into a pooled buffer behind the mode's header byte, and hands
 * that buffer to the consumer. The mode is fixed at construction, and the block size and header
 * byte come from it. codecFor lets a caller derive the mode from a packet length first. After each
 * non-empty push, the incoming buffer goes back to the pool.
 */
package com.brivolor.pipeline.voice;

import com.brivolor.android.logging.Logger;
import com.brivolor.pipeline.BufferConsumer;
import com.brivolor.pipeline.PacketSink;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.codec.FrameIoException;
import com.brivolor.codec.amr.AmrCodecException;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.codec.amr.AmrModeTable;

import java.io.IOException;

/**
 * Converts a stream of compressed voice packets into a stream of compressed
 * voice frames
 */
public abstract class CompressedVoiceDecoder extends PacketSink {
	private final int framesPerPacket;
	private final int packetSize;
	private final byte header;
	/**
	 * Full frame size for the mode, including the header byte; each body is one byte shorter.
	 */
	protected final int blockSize;
	protected int frameCount;

	/**
	 * @param mode
	 *            The AMR mode of the frames
	 * @param framesPerPacket
	 *            How many frames per packet
	 * @param consumer
	 *            Send frames to this consumer
	 */
	protected CompressedVoiceDecoder(AmrMode mode, int framesPerPacket, BufferConsumer consumer) {
		super(consumer);
		this.framesPerPacket = framesPerPacket;
		this.blockSize = AmrModeTable.sizeOf(mode);
		this.header = AmrModeTable.toFrameHeader(mode);
		// Output buffer size. For example, 32-byte blocks and 3 frames per packet give 96 bytes.
		this.packetSize = blockSize * framesPerPacket;
	}

	/**
	 * Splits the length evenly over the frames and looks up the mode by frame size plus one header
	 * byte. 93 bytes over 3 frames gives 31, so the 32-byte mode; 94 bytes fails the modulo check;
	 * a frameCount of 0 raises ArithmeticException.
	 */
	protected static AmrMode codecFor(int inputPacketLength, int frameCount) throws FrameIoException {
		if (inputPacketLength % frameCount != 0) {
			throw new FrameIoException("Voice packet size not a multiple of " + frameCount + ": " + inputPacketLength);
		}
		final int frameSize = inputPacketLength / frameCount;
		// block size = frameSize + 1
		try {
			return AmrModeTable.modeOf(frameSize + 1);
		} catch (AmrCodecException e) {
			throw new FrameIoException(e.getMessage());
		}
	}

	private void decodePayload(DataBuffer in, DataBuffer out) throws FrameIoException {
		final int payloadSize = blockSize - 1;
		final int expectedPayloadSize = payloadSize * framesPerPacket;
		// With 32-byte blocks and 3 frames, exactly 93 bytes must remain; any other length is
		// rejected before anything is copied.
		if (in.remaining() != expectedPayloadSize) {
			final String msg = "Invalid compressed payload length: " + in.remaining() + ", expected: "
					+ expectedPayloadSize;
			Logger.warn(msg);
			throw new FrameIoException("Invalid payload length during deserialisation");
		}
		final byte[] targetBuffer = out.array();
		byte[] sourceBuffer = in.array();
		int sourcePosition = in.position();
		// Frame i's header goes at i * blockSize and its body follows. Source bodies are read back
		// to back from the input position, so source and target offsets drift apart by one byte
		// per frame.
		for (int i = 0; i < framesPerPacket; i++) {
			targetBuffer[i * blockSize] = this.header;
			System.arraycopy(sourceBuffer, sourcePosition + (i * payloadSize), targetBuffer, i * blockSize + 1, payloadSize);
		}
		out.setTimestamp(in.getTimestamp());
	}

	@Override
	public void flush() {
		// do nothing
	}

	@Override
	public void push(final DataBuffer in) {
		if (in != null && in.remaining() > 0) {
			DataBuffer out = DataBufferPool.acquire(packetSize);
			try {

				try {
					decodePayload(in, out);
				} catch (FrameIoException e) {
					DataBufferPool.release(out);
					throw e;
				}
				consumer.consume(out);
			} catch (IOException e) {
				Logger.error("", e);
			} finally {
				DataBufferPool.release(in);
			}
		}
	}

}

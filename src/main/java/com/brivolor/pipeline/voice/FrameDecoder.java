/*
 * Strips the leading header byte from each AMR frame. decodePayload walks frameCount blocks,
 * skipping one byte and copying payloadSize bytes per block, and keeps the timestamp; push here
 * only logs the bytes.
 */
package com.brivolor.pipeline.voice;

import com.brivolor.android.logging.Logger;
import com.brivolor.pipeline.BufferSink;
import com.brivolor.pipeline.StreamFilter;
import com.brivolor.model.BinaryException;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.codec.amr.AmrMode;
import com.brivolor.codec.amr.AmrModeTable;

public abstract class FrameDecoder extends StreamFilter {
	protected final int blockSize;
	protected final int payloadSize;
	protected final int frameCount;

	public FrameDecoder(AmrMode mode, int frameCount, BufferSink output) {
		super(output);
		this.frameCount = frameCount;
		this.blockSize = AmrModeTable.sizeOf(mode);
		this.payloadSize = blockSize - 1;

	}

	@Override
	public void push(DataBuffer data) {
		Logger.debugBytes(this.getClass().getSimpleName(), data);
	}

	/**
	 * For example, with 32-byte blocks and 3 frames it consumes 96 bytes from in and writes 93 to
	 * out.
	 */
	protected void decodePayload(DataBuffer in, DataBuffer out) throws BinaryException {
		for (int i = 0; i < frameCount; i++) {
			// skip the frame header byte
			in.skip(1);
			out.putBufferPart(in, payloadSize);
		}
		out.setTimestamp(in.getTimestamp());
	}
}

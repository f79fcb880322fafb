package com.brivolor.pipeline;

import com.brivolor.util.buffer.DataBuffer;

/**
 * Stream stage that writes its output to a BufferSink.
 */
public abstract class StreamFilter {
	protected BufferSink output;

	protected StreamFilter(BufferSink out) {
		output = out;
	}

	public abstract void push(DataBuffer data);

	public abstract boolean isReady();

	public abstract void writeChar(char input);

	public abstract void flush();
}

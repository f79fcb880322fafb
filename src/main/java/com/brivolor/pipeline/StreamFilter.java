/*
 * Base for filters that take buffers or single characters and write their results to the stored
 * output sink.
 */
package com.brivolor.pipeline;

import com.brivolor.util.buffer.DataBuffer;

public abstract class StreamFilter {
	protected BufferSink output;

	protected StreamFilter(BufferSink out) {
		output = out;
	}

	public abstract void push(DataBuffer data) throws java.io.IOException;

	public abstract boolean isReady();

	public abstract void writeChar(char input) throws java.io.IOException;

	public abstract void flush();
}

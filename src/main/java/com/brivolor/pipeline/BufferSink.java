/*
 * Defines a target that pipeline stages write finished buffers into.
 */
package com.brivolor.pipeline;

import com.brivolor.util.buffer.DataBuffer;

public interface BufferSink {
	public void write(DataBuffer data);
}

/*
 * Defines the callback that receives each finished buffer from a pipeline stage.
 */
package com.brivolor.pipeline;

import com.brivolor.util.buffer.DataBuffer;

public interface BufferConsumer {
	public void consume(DataBuffer data);
}

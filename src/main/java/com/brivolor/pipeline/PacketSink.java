/*
 * Base for stages that take buffers through push and pass their results to the stored consumer.
 */
package com.brivolor.pipeline;

import com.brivolor.util.buffer.DataBuffer;

public abstract class PacketSink {
	protected BufferConsumer consumer;

	protected PacketSink(BufferConsumer consumer) {
		this.consumer = consumer;
	}

	public abstract void push(DataBuffer data);

	public abstract void flush();
}

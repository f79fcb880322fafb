/*
 * Base for pooled cipher tasks, holding the cipher pair and the receiver that gets each result.
 */
package com.brivolor.ccore;

import com.brivolor.model.Task;
import com.brivolor.model.TaskExecutor;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

public abstract class CipherTask extends Task {
	final DoubleWrapCipherPairImpl cipherPair;
	protected DataReceiver receiver;
	
	CipherTask(DoubleWrapCipherPairImpl cipherPair, TaskExecutor executor, DataBuffer db, DataReceiver receiver) {
		super(executor, db);
		this.cipherPair = cipherPair;
		this.receiver = receiver;
	}
	
	/**
	 * Swaps in a new input buffer and receiver so a pooled task can be reused.
	 */
	void reset(DataBuffer buffer, DataReceiver receiver) {
		setBuffer(buffer);
		this.receiver = receiver;
	}
}

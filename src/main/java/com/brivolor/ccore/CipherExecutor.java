package com.brivolor.ccore;

import com.brivolor.model.NamedThreadFactory;
import com.brivolor.model.Task;
import com.brivolor.model.TaskExecutor;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataReceiver;

import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * A cipher task executor with decryption given higher priority.
 */
class CipherExecutor extends TaskExecutor {
	final DoubleWrapCipherPairImpl cipherPair;
	final Vector pool = new Vector();
/**
 * Constructor stores the cipher it will process tasks for.
 * It creates a blocking queue that is backed by a heap, and prioritizes
 * tasks.
 * 
 */
	CipherExecutor(DoubleWrapCipherPairImpl cipherPair, NamedThreadFactory tf) {
		// The queue is a heap with initial capacity 20. TaskComparator orders it, so decrypts run
		// ahead of queued encrypts.
		super(tf, -3, new PriorityBlockingQueue(20, new TaskComparator(
				cipherPair)), 2);
		this.cipherPair = cipherPair;
	}

	private Task nextTask() {
		return takePending();
	}

	/**
	 * Returns a recycled DecryptTask, or null when stopped or the pool is empty. On an empty
	 * Vector, remove(0) throws ArrayIndexOutOfBoundsException, which is swallowed.
	 */
	private Task pollPooled() {
		Task encryptor = null;

		if (running) {
			try {
				encryptor = (Task) pool.remove(0);
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		} else {
			encryptor = null;
		}
		return encryptor;
	}

	/**
	 * Reuses the task returned by takePending when there is one; otherwise it allocates a new one.
	 */
	public void encrypt(DataBuffer buffer, DataReceiver target) {
		Task task = nextTask();
		
		if (task == null) {
			task = new EncryptTask(cipherPair, buffer, target);
		} else {
			((EncryptTask) task).reset(buffer, target);
		}
		enqueue(task, 1, "Encrypt");
	}

	/**
	 * DecryptTask.run adds itself back to pool, so decrypt tasks are recycled here instead of
	 * reallocated.
	 */
	public void decrypt(DataBuffer buffer, DataReceiver target) {
		Task task = pollPooled();
		if (task == null) {
			task = new DecryptTask(cipherPair, buffer, target);
		} else {
			((DecryptTask) task).reset(buffer, target);
		}
		enqueue(task, 0, "Decrypt");
	}
}

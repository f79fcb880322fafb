/*
 * Runs one decryption on the cipher executor and passes the plain buffer to the receiver. It then
 * releases the input buffer and puts the task on the executor's reuse list, where
 * CipherExecutor.decrypt takes tasks from.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.util.buffer.DataReceiver;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

/**
 * Decrypts a buffer on the cipher executor, passes the result to the
 * receiver and returns itself to the executor's pool.
 */
class DecryptTask extends CipherTask {
	final DoubleWrapCipherPairImpl cipherPair;

	DecryptTask(DoubleWrapCipherPairImpl cipherPair, DataBuffer db, DataReceiver receiver) {
		super(cipherPair, cipherPair.executor, db, receiver);
		this.cipherPair = cipherPair;
	}
	
	@Override
	public void run() {
		super.run();
		DataBuffer buffer = getBuffer();
		try {
			if (!cipherPair.closed) {
				// Output is two bytes shorter than input: a 100-byte packet gets a 98-byte buffer.
				DataBuffer plain = DataBufferPool.acquire(buffer.remaining()-2);
		
				// Native calls are serialized on the shared CCoreImpl lock.
				synchronized (CCoreImpl.LOCK) {
					cipherPair.doDecryptPacket(cipherPair.handle, buffer.array(), buffer.position(), buffer.remaining(), plain.array());
				}
				
				try {
					receiver.receive(plain);
		
				} catch (IllegalStateException e) {
					Logger.error("", e);
				} catch (Exception e) {
					Logger.error("", e);
				}

			}
		} catch (RejectedExecutionException e) {
			Logger.error("Decryptor::run", e);
		} finally {
			// This runs even when the pair is closed, so the input buffer and the task are always
			// returned.
			DataBufferPool.release(buffer);
			clearBuffer();
			((CipherExecutor) executor).pool.add(this);
		}
	}
}

/*
 * Runs one encryption on the cipher executor and hands the cipher buffer to the receiver. It then
 * releases the input buffer and re-enqueues itself through Task.
 */
package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.util.buffer.DataBufferPool;
import com.brivolor.util.buffer.DataReceiver;

import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

class EncryptTask extends CipherTask {

	final DoubleWrapCipherPairImpl cipherPair;

	EncryptTask(DoubleWrapCipherPairImpl cipherPair, DataBuffer db, DataReceiver receiver) {
		super(cipherPair, cipherPair.executor, db, receiver);
		this.cipherPair = cipherPair;
	}

	@Override
	public void run() {
		super.run();
		DataBuffer buffer = getBuffer();
		if (buffer == null) {
			Logger.errorMessage("encrypting buffer is null");
		}
		
		try {
			if (!cipherPair.closed) {
				// Output is two bytes longer than input: 100 bytes of plain data get a 102-byte
				// buffer.
				DataBuffer cipher = DataBufferPool.acquire(buffer.remaining()+2);
				
				// Native calls are serialized on the shared CCoreImpl lock, as in decryption.
				synchronized (CCoreImpl.LOCK) {
					cipherPair.doEncryptPacket(cipherPair.handle, buffer.array(), buffer.position(), buffer.remaining(), cipher.array());
				}
				try {
					// The cipher buffer is not released here, only passed on.
					receiver.receive(cipher);
				} catch (IllegalStateException e) {
					Logger.error("", e);
				}
			}
		} catch (RejectedExecutionException e) {
			Logger.error("Encryptor::run", e);
		} catch (java.lang.ArrayIndexOutOfBoundsException ex) {
			Logger.error("", ex);
		} finally {
			if (buffer == null) {
				Logger.errorMessage("check in encrypting buffer is null");
			}
			DataBufferPool.release(buffer);
			this.enqueue();
		}
	}
}

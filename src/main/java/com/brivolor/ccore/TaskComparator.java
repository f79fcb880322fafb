package com.brivolor.ccore;

import com.brivolor.android.logging.Logger;
import com.brivolor.model.BinaryException;

import java.util.Comparator;

/**
 * Heap order: any decrypt comes before any encrypt. Decrypts are ordered by the leading unsigned
 * short of their buffers, lowest first.
 */
class TaskComparator implements Comparator {

	final DoubleWrapCipherPairImpl cipherPair;
	TaskComparator(DoubleWrapCipherPairImpl cipherPair) {
		this.cipherPair = cipherPair;
	}
	/**
	 * Compares two CipherTask objects.
	 * 
	 * @return 1 if the first object should be put after the second (less
	 *         precedence than the second), -1 if the first object should be put
	 *         before the second (higher precedence than the second), and 0 if
	 *         the order does not matter for the two objects.
	 * 
	 */
	public int compareTasks(Runnable runnable, Runnable runnable2) {
		// enforce priority on decrypt
		if (runnable instanceof DecryptTask && runnable2 instanceof EncryptTask)
			return -1;
		else if (runnable instanceof EncryptTask && runnable2 instanceof DecryptTask)
			return 1;
		else if (runnable instanceof DecryptTask && runnable2 instanceof DecryptTask) {
				DecryptTask decryptEncryptor1 = (DecryptTask) runnable;
				DecryptTask decryptEncryptor2 = (DecryptTask) runnable2;

				try {
					int sequence1 = decryptEncryptor1.getBuffer().peekUShort();
					int sequence2 = decryptEncryptor2.getBuffer().peekUShort();

					if (sequence1 > sequence2) {
						return 1;
					}
					if (sequence1 == sequence2) {
						return 0;
					}
				} catch (BinaryException e) {
					// A buffer too short to read makes the pair compare as equal.
					Logger.error("", e);
					return 0;
				}
				return -1;
			}
		// Encrypt pairs and mixed other types get no relative order; the heap may run them in any
		// order.
		return 0;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareTasks((Runnable)o1, (Runnable)o2);
	}
}

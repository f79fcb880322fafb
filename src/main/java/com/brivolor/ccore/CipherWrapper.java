/*
 * Exception carrying a RoundedCipher result built from the given round.
 */
package com.brivolor.ccore;

import com.brivolor.model.ResultException;

public class CipherWrapper extends ResultException {
	public CipherWrapper(int round) {
		super(new RoundedCipher(round));
	}
}

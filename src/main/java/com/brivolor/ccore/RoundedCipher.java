package com.brivolor.ccore;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

/**
 * Result using the shared flag; rounds below 1 default to 7.
 */
public class RoundedCipher extends Result {
	private static ResultFlag mode = ResultFlag.FLAG_2048;
	
	static {
		// register the flag combined with each round from 1 to 12
		for (int i = 1; i < 13; i++) {
			Platform.setFlags(mode.bits | i);		
		}
	}
	
	public RoundedCipher(final int round) {
		// Rounds below 1 (zero or negative) become 7. Rounds 1 to 12 match the flag values
		// registered above.
		super(round < 1 ? 7 : round, mode);
	}
}

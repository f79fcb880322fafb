/*
 * Result codes in the SipmEventCode domain.
 */
package com.brivolor.callstate;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

/**
 * SIPm event codes.
 */
public class SipmEventCode extends Result {

	private static ResultFlag domain = ResultFlag.FLAG_36864;

	static {
		// Registers codes 1 through 9; 0x0a is excluded.
		for(int i = 0x0001; i < 0x000a; i++) {
			Platform.setFlags(domain.bits | i);
		}
	}

	public SipmEventCode(int code) {
		super(code, domain);
	}
}

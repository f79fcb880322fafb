/*
 * Result type for messaging codes; the static block registers the MESSAGING flag bits combined
 * with codes 1 to 3, once, when the class loads.
 */
package com.brivolor.android.messaging;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

public class ResponseCode extends Result {

	private static ResultFlag flag = ResultFlag.MESSAGING;

	static {
		for (int i = 1; i < 4; i++) {
			Platform.setFlags(flag.bits | i);
		}
	}

	public ResponseCode(int code) {
		super(code, flag);
	}
}

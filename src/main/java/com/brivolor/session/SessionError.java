/*
 * A Result tagged with the SESSION flag, built from a message and optionally an error number.
 */
package com.brivolor.session;

import com.brivolor.model.Result;
import com.brivolor.model.ResultFlag;
import com.brivolor.platform.Platform;

public class SessionError extends Result {
    private static ResultFlag defaultType = ResultFlag.SESSION;
    static {
        Platform.setFlags(defaultType.bits | 1);
    }
    
    public SessionError(int errno, String message) {
        super(errno, defaultType, message);
    }

    public SessionError(String message) {
        super(defaultType, message);
    }
}

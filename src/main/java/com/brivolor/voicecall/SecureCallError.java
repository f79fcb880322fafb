/*
 * Wraps another Result with a level, 1 or 2 in this package. Loading the class registers
 * SECURE_FLAG|1 and SECURE_FLAG|2 with Platform, while instances report flags 0.
 */
package com.brivolor.voicecall;

import com.brivolor.model.Result;
import com.brivolor.platform.Platform;

public class SecureCallError extends Result {
    public static final int SECURE_FLAG = 65536;

    static {
        for (int i = 1; i < 3; i++)
            Platform.setFlags(SECURE_FLAG | i);
    }

    public SecureCallError(Result error, int level) {
        super(error, level);
    }

    @Override
    public int getFlags() {
        return 0;
    }
}

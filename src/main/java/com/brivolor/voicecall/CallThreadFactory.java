/*
 * Makes the threads for the shared call executor, each named "Call UI".
 */
package com.brivolor.voicecall;

import java.util.concurrent.ThreadFactory;

class CallThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(r, "Call UI");
    }
}

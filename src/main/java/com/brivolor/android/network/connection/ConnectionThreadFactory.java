/*
 * Names every thread it creates "Connection"; SipNetworkInterface uses it for its single-thread
 * executor.
 */
package com.brivolor.android.network.connection;

import java.util.concurrent.ThreadFactory;

class ConnectionThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Connection");
    }
}

package com.brivolor.android.messaging;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the daemon thread that drains the outbox.
 */
class SendThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Message sender");
        thread.setDaemon(true);
        return thread;
    }
}

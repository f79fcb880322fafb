package com.brivolor.android.messaging;

import com.brivolor.android.logging.Logger;

/**
 * Kicks the sender to start sending messages.
 *
 */
class SenderKickTask implements Runnable {
    /**
     * Associated sender instance.
     */
    final SendingState sender;

    /**
     * Creates a task with given {@link SendingState}.
     *
     * @param send State instance.
     */
    SenderKickTask(SendingState send) {
        this.sender = send;
    }

    @Override
    public void run() {
        // At most one drain is queued at a time; drainQueue clears sendingNow when it ends, so the
        // next kick can start another.
        if (!sender.sendingNow && !sender.stopped) {
            sender.sendingNow = true;
            sender.sendExecutor.execute(new SenderRunTask(this));
        } else {
            Logger.noOpInfo("sender.run sending skipped. sendingNow=" + sender.sendingNow);
        }
    }
}

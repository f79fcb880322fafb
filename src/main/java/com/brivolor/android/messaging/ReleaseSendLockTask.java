package com.brivolor.android.messaging;

/**
 * Release send lock.
 *
 */
class ReleaseSendLockTask implements Runnable {

    /**
     * Associated {@link SendingState} instance.
     */
    final SendingState sender;

    /**
     * Creates a task with given {@link SendingState}.
     *
     * @param sender Sender instance.
     */
    ReleaseSendLockTask(SendingState sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // Gives back the permit taken in trySendMessage, which lets drainQueue move to the next
        // message.
        sender.sendLock.release();

    }
}

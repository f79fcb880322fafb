package com.brivolor.android.messaging;

/**
 * Task for the sender to run. The parent sender must not be already sending.
 */
class SenderRunTask implements Runnable {
    final SenderKickTask kick;

    /**
     * Creates a task with given {@link SenderKickTask}.
     *
     * @param kick Kick task instance.
     */
    SenderRunTask(SenderKickTask kick) {
        this.kick = kick;
    }

    @Override
    public void run() {
        // Runs on the send thread, so drains never overlap.
        kick.sender.drainQueue();
    }
}

package com.brivolor.android.messaging;

/**
 * Kicks the queue: loads every pending message and starts sending.
 */
class SendPendingTask implements Runnable {

    final MessageTransfer transfer;

    SendPendingTask(MessageTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void run() {
        transfer.sendAllPending();
    }
}

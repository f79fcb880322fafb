package com.brivolor.android.messaging;

import com.brivolor.android.service.ResettableTask;

/**
 * Takes a discarded message out of the outbox once its row is deleted.
 */
class QueueRemovalTask extends ResettableTask {

    final SendingState sender;

    final Message message;

    QueueRemovalTask(SendingState sender, Message message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void execute() {
        sender.outbox.remove(message);
    }
}

/*
 * Passed by SendingState to deleteMessage after a send succeeds; execute releases one permit of
 * the message store's queue semaphore.
 */
package com.brivolor.android.messaging;

import com.brivolor.android.service.ResettableTask;

class SendCompleteCallback extends ResettableTask {

    final SendingState sender;

    SendCompleteCallback(SendingState sender) {
        this.sender = sender;
    }

    @Override
    public void execute() {
        sender.transfer.messageStore.getMessageQueueSemaphore().release();
    }
}

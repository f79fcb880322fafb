package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

/**
 * Writes a single message to the store. Message counts are not updated here.
 */
class StoreMessageTask implements Runnable {

    final MessageManager messaging;

    final Message message;

    StoreMessageTask(MessageManager messaging, Message message) {
        this.messaging = messaging;
        this.message = message;
    }

    @Override
    public void run() {
        messaging.messageStore.storeMessage(message);
    }

}

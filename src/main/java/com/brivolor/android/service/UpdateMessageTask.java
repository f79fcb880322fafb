/*
 * Resets a stored failure time to 0 for the id taken from the message's contact, then refreshes
 * all conversations.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

class UpdateMessageTask implements Runnable {

    final MessageManager messaging;

    final Message message;

    UpdateMessageTask(MessageManager messaging, Message message) {
        this.messaging = messaging;
        this.message = message;
    }

    @Override
    public void run() {
        messaging.messageStore.setFailureTime(message.getContact().getId(), 0L);
        messaging.conversationManager.refresh();
    }

}

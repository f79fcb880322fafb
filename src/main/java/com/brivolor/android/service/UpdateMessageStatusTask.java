/*
 * Resets the stored failure time of one message to 0, then asks the conversation manager to send
 * pending messages for that id.
 */
package com.brivolor.android.service;

class UpdateMessageStatusTask implements Runnable {

    final MessageManager messaging;

    final long messageId;

    UpdateMessageStatusTask(MessageManager messaging, long messageId) {
        this.messaging = messaging;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        messaging.messageStore.setFailureTime(messageId, 0L);
        messaging.conversationManager.sendPendingMessages(messageId);
    }
}

package com.brivolor.android.service;

class RefreshMessagesTask implements Runnable {

    final MessageManager messaging;

    RefreshMessagesTask(MessageManager messaging) {
        this.messaging = messaging;
    }

    @Override
    public void run() {
        // Pending messages lose their failure time first, so the refresh sends them all again.
        messaging.messageStore.clearPendingFailures();
        messaging.conversationManager.refresh();
    }

}

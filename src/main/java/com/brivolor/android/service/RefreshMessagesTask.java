package com.brivolor.android.service;

class RefreshMessagesTask implements Runnable {

    final MessageManager messaging;

    RefreshMessagesTask(MessageManager messaging) {
        this.messaging = messaging;
    }

    @Override
    public void run() {
        // The store is reloaded first so the refresh reads fresh data.
        messaging.messageStore.clearPendingFailures();
        messaging.conversationManager.refresh();
    }

}

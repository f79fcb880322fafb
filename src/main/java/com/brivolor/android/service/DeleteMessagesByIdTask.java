/*
 * Runs the store's id task for each message id in the map, then signals the callback and
 * recomputes message counts.
 */
package com.brivolor.android.service;

import java.util.HashMap;
import java.util.Set;

class DeleteMessagesByIdTask implements Runnable {

    final MessageManager messaging;

    final HashMap messagesById;

    final DoneCallback callback;

    DeleteMessagesByIdTask(MessageManager messaging, HashMap messagesById, DoneCallback callback) {
        this.messaging = messaging;
        this.messagesById = messagesById;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Keys must be Long ids; any other key type fails here.
        for (Long messageId : (Set<Long>) messagesById.keySet()) {
            messaging.messageStore.runIdTask(messageId);
        }
        callback.onDone();
        messaging.updateMessageCounts();
    }

}

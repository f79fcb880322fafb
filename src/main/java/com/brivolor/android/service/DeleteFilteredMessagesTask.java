/*
 * Walks a map of messages and runs the store's message task with the callback for each one the
 * filter accepts. Message counts are then recomputed once, and callback.execute signals that
 * deletion is done.
 */
package com.brivolor.android.service;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;

import java.util.HashMap;

class DeleteFilteredMessagesTask implements Runnable {

    final MessageManager messaging;

    final HashMap messagesById;

    final MessageFilter filter;

    final ResettableTask callback;

    DeleteFilteredMessagesTask(MessageManager messaging, HashMap messagesById, MessageFilter filter, ResettableTask callback) {
        this.messaging = messaging;
        this.messagesById = messagesById;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (Object o : messagesById.keySet()) {
            // Values must be Message instances, or the cast throws and the loop stops.
            Message msg = (Message) messagesById.get(o);
            if (filter.accepts(msg)) {
                Logger.debug("Found a message to delete : " + msg.getBody());
                messaging.messageStore.runMessageTask(msg, callback);
            }
        }
        // Counts are updated after the loop and before completion is signalled.
        messaging.updateMessageCounts();
        // notify for completion of the deletion
        callback.execute();
    }
}

/*
 * Dialog action for one message: yes asks the store to delete it and then runs the callback's
 * execute step; no runs the callback's start step instead, which for StoreAsReadCallback stores
 * the message as read.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.dialog.ActionItem;

class MessageActionTask extends ActionItem {

    final MessageManager messaging;

    final Message message;

    final ResettableTask callback;

    MessageActionTask(MessageManager messaging, int id, String toBeDisplayed, String toBeDisplayedDesc, Message message, ResettableTask callback) {
        super(id, toBeDisplayed, toBeDisplayedDesc);
        this.messaging = messaging;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onYes() {
        messaging.messageStore.deleteMessage(message, callback);
        // The callback is optional; with null, only the delete happens.
        if (callback != null) {
            callback.execute();
        }
    }

    @Override
    public void onNo() {
        if (callback != null) {
            callback.start();
        }
    }

}

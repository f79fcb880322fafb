/*
 * Callback whose start step stores its message as read; its execute step does nothing, so deletion
 * paths that call execute leave the message as is.
 */
package com.brivolor.android.service;

import com.brivolor.android.messaging.Message;

class StoreAsReadCallback extends ResettableTask {

    final MessageManager messaging;

    final Message message;

    StoreAsReadCallback(MessageManager messaging, Message message) {
        this.messaging = messaging;
        this.message = message;
    }

    @Override
    public void execute() {
    }

    @Override
    public void start() {
        messaging.storeAsRead(message);
    }

}

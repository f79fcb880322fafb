/*
 * Removes a listener from the message manager's shared list while holding that list's lock;
 * removing an absent listener changes nothing.
 */
package com.brivolor.android.service;

class RemoveListenerTask implements Runnable {

    final MessageManager messaging;

    final MessageChangeListener listener;

    RemoveListenerTask(MessageManager messaging, MessageChangeListener listener) {
        this.messaging = messaging;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (messaging.listeners) {
            messaging.listeners.remove(listener);
        }
    }
}

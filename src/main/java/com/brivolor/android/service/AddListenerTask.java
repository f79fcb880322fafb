/*
 * Adds a listener to the message manager's shared listener list while holding that list's lock,
 * and skips it when already present, so each listener is held once.
 */
package com.brivolor.android.service;

class AddListenerTask implements Runnable {

    final MessageManager messaging;

    final MessageChangeListener listener;

    AddListenerTask(MessageManager messaging, MessageChangeListener listener) {
        this.messaging = messaging;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (messaging.listeners) {
            if (!messaging.listeners.contains(listener)) {
                messaging.listeners.add(listener);
            }
        }
    }

}

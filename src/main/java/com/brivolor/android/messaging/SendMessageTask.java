package com.brivolor.android.messaging;

import com.brivolor.android.logging.Logger;

/**
 * Task to prepare and send a message.
 *
 */
class SendMessageTask implements Runnable {
    final SendingState sender;
    final Message message;

    /**
     * Creates a task with given {@link SendingState} and {@link Message}.
     *
     * @param send State instance.
     * @param msg  Message to send.
     */
    SendMessageTask(SendingState send, Message msg) {
        sender = send;
        message = msg;

    }

    @Override
    public void run() {
        // Skip sending when messaging is stopped.
        if (sender.isInactive()) {
            Logger.warn("messaging is stopped");
        } else {
            sender.setUpSession(message);
        }
    }
}

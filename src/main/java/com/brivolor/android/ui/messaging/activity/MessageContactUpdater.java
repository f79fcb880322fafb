/*
 * Runnable that reopens the read activity's current message by its id through the activity's
 * openMessage.
 */
package com.brivolor.android.ui.messaging.activity;

class MessageContactUpdater implements Runnable {
    final ReadMessageActivity activity;

    MessageContactUpdater(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openMessage(activity.message.getMessageId());
    }
}

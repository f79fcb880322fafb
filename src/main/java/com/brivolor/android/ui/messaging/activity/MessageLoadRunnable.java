/*
 * Reopens the current message by its id on the thread that runs it. It then posts
 * MessageRefreshRunnable, so the nav buttons and the message view refresh on the UI thread.
 */
package com.brivolor.android.ui.messaging.activity;

class MessageLoadRunnable implements Runnable {
    final MessageNavigationBase navigation;

    MessageLoadRunnable(MessageNavigationBase navigation) {
        this.navigation = navigation;
    }

    @Override
    public void run() {
        navigation.activity.openMessage(navigation.activity.message.getMessageId());
        navigation.activity.runOnUiThread(new MessageRefreshRunnable(this));
    }
}

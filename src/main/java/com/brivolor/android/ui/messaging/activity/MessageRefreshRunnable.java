/*
 * Runs on the UI thread after MessageLoadRunnable and refreshes the navigation's buttons and
 * message view.
 */
package com.brivolor.android.ui.messaging.activity;

class MessageRefreshRunnable implements Runnable {
    final MessageLoadRunnable loader;

    MessageRefreshRunnable(MessageLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.navigation.refreshMessageView();
    }
}

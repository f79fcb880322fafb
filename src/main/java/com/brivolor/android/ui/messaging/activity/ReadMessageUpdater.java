/*
 * Runnable that only calls the read activity's updateNavButtons.
 */
package com.brivolor.android.ui.messaging.activity;

class ReadMessageUpdater implements Runnable {
    final ReadMessageActivity activity;

    ReadMessageUpdater(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNavButtons();
    }
}

/*
 * Runnable that only calls the read activity's updateNavVisibility.
 */
package com.brivolor.android.ui.messaging.activity;

class ReadMessageRefresher implements Runnable {
    final ReadMessageActivity activity;

    ReadMessageRefresher(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNavVisibility();
    }
}

package com.brivolor.android.ui.activity;

/**
 * Wraps notifyFinished so it can be posted as a task.
 */
class RefreshActivityRunnable implements Runnable {

    final BrivolorActivityBase activity;

    RefreshActivityRunnable(BrivolorActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyFinished();
    }
}

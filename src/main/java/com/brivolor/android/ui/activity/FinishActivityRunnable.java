/*
 * Posted to the UI thread when the service did not start in time; it only closes the splash
 * screen.
 */
package com.brivolor.android.ui.activity;

class FinishActivityRunnable implements Runnable {

    final InitWaitRunnable initTask;

    FinishActivityRunnable(InitWaitRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        initTask.splashScreen.finish();
    }
}

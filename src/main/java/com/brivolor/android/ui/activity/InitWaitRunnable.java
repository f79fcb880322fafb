/*
 * Background wait that polls every 10 ms for the service to be running, at most 2000 times, then
 * switches to the UI thread to either start the main activity or close the splash screen.
 */
package com.brivolor.android.ui.activity;

import com.brivolor.android.ui.BrivolorApplication;

class InitWaitRunnable implements Runnable {

    final SplashScreen splashScreen;

    InitWaitRunnable(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        boolean serviceRunning = false;
        // Counts polls, not milliseconds: 2000 polls of about 10 ms each give a limit of roughly
        // 20 seconds, plus the time the checks take.
        int timeRemaining = 2000;
        while (!serviceRunning && timeRemaining > 0) {
            serviceRunning = BrivolorApplication.isServiceRunning();
            timeRemaining--;
            try {
                Thread.sleep(10);
            }
            catch (InterruptedException ie) {
                // Ignore
            }
        }
        if (serviceRunning) {
            splashScreen.runOnUiThread(new StartMainActivityRunnable(this));
        }
        else {
            splashScreen.runOnUiThread(new FinishActivityRunnable(this));
        }
    }

}

/*
 * Runs on the UI thread once the service is up. It starts the platform and lets native app
 * integration handle the launch intent; if that integration does not handle it, MainActivity is
 * opened. The splash screen is closed in every case.
 */
package com.brivolor.android.ui.activity;

import android.content.Intent;

import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.ui.BrivolorApplication;

class StartMainActivityRunnable implements Runnable {

    final InitWaitRunnable initTask;

    StartMainActivityRunnable(InitWaitRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        BrivolorApplication.startPlatform();
        if (!NativeAppsIntegration.handleIntent(initTask.splashScreen.getIntent())) {
            // The intent uses the service as its context, so FLAG_ACTIVITY_NEW_TASK is added, as
            // Android requires when an activity is started from outside an activity context.
            final Intent intent = new Intent(BrivolorApplication.getService(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            initTask.splashScreen.startActivity(intent);
        }
        initTask.splashScreen.finish();
    }
}

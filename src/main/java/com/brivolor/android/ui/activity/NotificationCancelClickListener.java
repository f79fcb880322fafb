/*
 * Dialog button handler that clears every notification this app has posted, through the system
 * NotificationManager, and then closes the splash screen.
 */
package com.brivolor.android.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

class NotificationCancelClickListener implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    NotificationCancelClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NotificationManager mgr = (NotificationManager) splashScreen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications are removed before finish, so they are gone even though the activity
        // is closing.
        mgr.cancelAll();
        splashScreen.finish();
    }
}

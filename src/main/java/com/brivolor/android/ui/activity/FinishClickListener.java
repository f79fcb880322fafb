/*
 * Dialog button handler that closes the splash screen activity; it ignores which button was
 * pressed and does nothing else.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    FinishClickListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        splashScreen.finish();
    }
}

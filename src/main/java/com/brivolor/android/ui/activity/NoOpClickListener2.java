/*
 * Dialog button handler that does nothing, so the dialog closes through the default button
 * behaviour and the splash screen keeps running.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {

    final SplashScreen splashScreen;

    NoOpClickListener2(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}

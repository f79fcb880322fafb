/*
 * Whenever a splash screen dialog closes, for whatever reason, the splash screen's progress bar is
 * made visible.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.view.View;

class SplashDialogDismissListener implements DialogInterface.OnDismissListener {

    final SplashScreen splashScreen;

    SplashDialogDismissListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        splashScreen.progressBar.setVisibility(View.VISIBLE);
    }
}

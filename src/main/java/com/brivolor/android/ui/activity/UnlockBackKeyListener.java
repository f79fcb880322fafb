/*
 * Key listener for the unlock dialog: the back key dismisses the dialog and finishes the splash
 * screen, while other keys return false and get normal handling.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UnlockBackKeyListener implements DialogInterface.OnKeyListener {

    final SplashScreen splashScreen;

    UnlockBackKeyListener(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            splashScreen.finish();
            return true;
        }
        return false;
    }
}

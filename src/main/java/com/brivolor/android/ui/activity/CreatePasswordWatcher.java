package com.brivolor.android.ui.activity;

import android.widget.TextView;

/**
 * Clears the trouble message while either new-password field changes.
 */
class CreatePasswordWatcher extends UnlockPasswordWatcher {

    CreatePasswordWatcher(SplashScreen splashScreen, TextView troubleView) {
        super(splashScreen, troubleView);
    }
}

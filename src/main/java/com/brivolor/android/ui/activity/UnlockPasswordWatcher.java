package com.brivolor.android.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Clears the password trouble message once the user types again; emptying the field, as a failed
 * check does, keeps it. The click listeners do the checks.
 */
class UnlockPasswordWatcher implements TextWatcher {

    final SplashScreen splashScreen;
    final TextView troubleView;

    UnlockPasswordWatcher(SplashScreen splashScreen, TextView troubleView) {
        this.splashScreen = splashScreen;
        this.troubleView = troubleView;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
        if (cs.length() > 0)
            troubleView.setText("");
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

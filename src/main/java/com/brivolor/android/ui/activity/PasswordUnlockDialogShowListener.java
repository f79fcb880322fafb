/*
 * Installs the unlock button's click handler once the password dialog is shown.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class PasswordUnlockDialogShowListener implements DialogInterface.OnShowListener {

    final SplashScreen splashScreen;
    final EditText passwordField;

    PasswordUnlockDialogShowListener(SplashScreen splashScreen, EditText passwordField) {
        this.splashScreen = splashScreen;
        this.passwordField = passwordField;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        // The button exists only after the dialog is shown, and setting its own click listener
        // replaces the default one that would dismiss the dialog, so the dialog stays open while
        // the password is checked.
        final Button unlockButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        unlockButton.setOnClickListener(new UnlockClickListener(this, unlockButton, alertDialog));
    }
}

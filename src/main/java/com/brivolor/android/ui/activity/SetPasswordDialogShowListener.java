/*
 * Holds the views of the set-password dialog and, once the dialog is shown, attaches the confirm
 * handler that validates them.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

class SetPasswordDialogShowListener implements DialogInterface.OnShowListener {

    final EditText confirmField;
    final AlertDialog dialog;
    final TextView messageView;

    final EditText passwordField;
    final SplashScreen splashScreen;

    SetPasswordDialogShowListener(final SplashScreen splashScreen, final AlertDialog dialog,
            final EditText passwordField, final EditText confirmField, final TextView messageView) {

        this.splashScreen = splashScreen;
        this.dialog = dialog;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.messageView = messageView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Uses the stored dialog, not the callback argument; replacing the positive button's
        // listener after show stops the default auto-dismiss, so the dialog stays open until
        // PasswordConfirmClickListener dismisses it on valid input.
        final Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new PasswordConfirmClickListener(this));
    }
}

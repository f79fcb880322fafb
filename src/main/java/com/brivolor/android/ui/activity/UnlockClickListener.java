/*
 * Handles the unlock button by starting a background password check when the input is not empty.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

class UnlockClickListener implements View.OnClickListener {

    final PasswordUnlockDialogShowListener showListener;
    final Button unlockButton;
    final DialogInterface dialog;

    UnlockClickListener(PasswordUnlockDialogShowListener showListener,
            Button unlockButton, DialogInterface dialog) {
        this.showListener = showListener;
        this.unlockButton = unlockButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Editable p = showListener.passwordField.getEditableText();
        final String password = p.toString().trim();
        // Input that is empty after trimming is ignored, and the dialog is left as it is.
        if (password.length() > 0) {
            // Both buttons are disabled while the check runs, so it cannot be started twice or the
            // dialog left midway; PasswordCheckTask enables them again after a wrong password.
            unlockButton.setEnabled(false);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(false);
            final PasswordCheckTask task = new PasswordCheckTask(showListener.splashScreen);
            task.execute(password);
        }
    }
}

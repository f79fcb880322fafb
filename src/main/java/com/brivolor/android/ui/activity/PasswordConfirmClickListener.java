/*
 * Handles the confirm button of the set-password dialog. A trimmed password of at least 6
 * characters that equals its confirmation becomes the derived database key and settings are
 * loaded; otherwise an error is shown and the dialog stays open.
 */
package com.brivolor.android.ui.activity;

import android.view.View;

import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.resources.StringResources;

class PasswordConfirmClickListener implements View.OnClickListener {

    final SetPasswordDialogShowListener parent;

    PasswordConfirmClickListener(SetPasswordDialogShowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        final String p1 = parent.passwordField.getText().toString().trim();
        final String p2 = parent.confirmField.getText().toString().trim();
        if (p1.length() >= 6 && p1.compareTo(p2) == 0) {
            parent.dialog.dismiss();
            SecureContactsDatabase.databaseKey = SecureContactsDatabase.deriveKey(p1);
            parent.splashScreen.loadSettings();
        }
        else {
            // Length is checked first, so "abc" typed twice reports the length rule, while
            // "abcdef" and "abcdeg" report the mismatch.
            if (p1.length() >= 6) {
                parent.messageView.setText(StringResources.password_not_match);
            }
            else {
                parent.messageView.setText(StringResources.password_length);
            }
        }
    }

}

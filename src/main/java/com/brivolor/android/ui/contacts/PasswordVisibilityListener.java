/*
 * Switches the passphrase field between plain and masked text, following the state of the
 * show-password check box.
 */
package com.brivolor.android.ui.contacts;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class PasswordVisibilityListener implements View.OnClickListener {
        final FileBrowserWithPassphraseRequestActivity activity;
        final EditText passphraseInput;
        final CheckBox showPasswordBox;

        PasswordVisibilityListener(FileBrowserWithPassphraseRequestActivity activity, EditText passphraseInput, CheckBox showPasswordBox) {
            this.activity = activity;
            this.passphraseInput = passphraseInput;
            this.showPasswordBox = showPasswordBox;
        }

        @Override
        public void onClick(View v) {
            // Changing the transformation method can move the caret, so its position is saved here
            // and restored after the change.
            final int cursorPos = passphraseInput.getSelectionStart();
            if (showPasswordBox.isChecked()) {
                // A null transformation shows the characters as typed; the password transformation
                // masks them.
                passphraseInput.setTransformationMethod(null);
            } else {
                passphraseInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passphraseInput.setSelection(cursorPos, cursorPos);
        }
    }

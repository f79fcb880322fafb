/*
 * OK button handler for the passphrase dialog. It reads the typed text, passes it to the
 * activity's onPassphraseEntered and then dismisses the dialog.
 */
package com.brivolor.android.ui.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class PassphraseOkListener implements View.OnClickListener {
        final FileBrowserWithPassphraseRequestActivity activity;
        final EditText passphraseInput;
        final Dialog dialog;

        PassphraseOkListener(FileBrowserWithPassphraseRequestActivity activity, EditText passphraseInput, Dialog dialog) {
            this.activity = activity;
            this.passphraseInput = passphraseInput;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The text is read before the dismiss; an empty field passes an empty string, not
            // null.
            String passphrase = passphraseInput.getText().toString();
            activity.onPassphraseEntered(passphrase);
            dialog.dismiss();
        }
    }

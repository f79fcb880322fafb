/*
 * Text watcher that reacts only after each edit, switching the OK button on or off from the
 * passphrase field's content.
 */
package com.brivolor.android.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Enables the OK button only while a passphrase is entered.
 */
class PassphraseTextWatcher implements TextWatcher {
        final FileBrowserWithPassphraseRequestActivity activity;
        final Button okButton;
        final EditText passphraseInput;

        PassphraseTextWatcher(FileBrowserWithPassphraseRequestActivity activity, Button okButton, EditText passphraseInput) {
            this.activity = activity;
            this.okButton = okButton;
            this.passphraseInput = passphraseInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads passphraseInput rather than s; with no trim, a single space is enough to
            // enable OK, and clearing the field disables it again.
            okButton.setEnabled(passphraseInput.getText().length() > 0);
        }
    }

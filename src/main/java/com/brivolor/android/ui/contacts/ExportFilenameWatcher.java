/*
 * Text watcher for the export dialog's file name field; only afterTextChanged acts.
 */
package com.brivolor.android.ui.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the dialog's OK button only while the trimmed file name is not empty.
 */
class ExportFilenameWatcher implements TextWatcher {
        final ExportContactsActivity activity;
        final AlertDialog dialog;

        ExportFilenameWatcher(ExportContactsActivity activity, AlertDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A whitespace-only name such as "  " trims to length 0 and disables OK; getButton
            // needs a dialog already shown, since AlertDialog creates its buttons then.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
        }
    }

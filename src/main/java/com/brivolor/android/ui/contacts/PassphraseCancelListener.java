/*
 * Cancel button handler for the passphrase dialog. It dismisses the dialog without passing any
 * passphrase to the activity.
 */
package com.brivolor.android.ui.contacts;

import android.app.Dialog;
import android.view.View;

class PassphraseCancelListener implements View.OnClickListener {
        final FileBrowserWithPassphraseRequestActivity activity;
        final Dialog dialog;

        PassphraseCancelListener(FileBrowserWithPassphraseRequestActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

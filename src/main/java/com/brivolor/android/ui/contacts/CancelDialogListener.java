/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button id it
 * receives.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ExportContactsActivity activity;

    CancelDialogListener(ExportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

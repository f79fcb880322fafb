/*
 * Dialog button handler that asks the export activity to show its managed dialog with id 1.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

class ShowDialogListener implements DialogInterface.OnClickListener {
    final ExportContactsActivity activity;

    ShowDialogListener(ExportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.activity.showDialog(1);
    }
}

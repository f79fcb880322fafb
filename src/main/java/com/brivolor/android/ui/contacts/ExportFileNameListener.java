/*
 * Stores the name typed into the export dialog in ExportContactsActivity's static exportFileName,
 * then moves on to the overwrite check.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;
import android.widget.EditText;

class ExportFileNameListener implements DialogInterface.OnClickListener {
    final ExportContactsActivity activity;
    final EditText nameInput;

    ExportFileNameListener(ExportContactsActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The name is stored before confirmOverwrite is called, so it is already set when that
        // step runs.
        ExportContactsActivity.exportFileName = nameInput.getText().toString();
        activity.confirmOverwrite();
    }
}

/*
 * Click handler that asks the import activity to show its managed dialog with id 1.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

class ShowImportDialogListener implements View.OnClickListener {
    final ImportContactsActivity activity;

    ShowImportDialogListener(ImportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}

package com.brivolor.android.ui.contacts;

import android.view.View;

/**
 * In the export browser, OK opens the filename dialog.
 */
class ExportFilenameClickListener implements View.OnClickListener {

    final ExportContactsActivity activity;

    ExportFilenameClickListener(ExportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilenameDialog();
    }
}

/*
 * Closes the export screen when its cancel button is clicked, by calling finish on the activity
 * and nothing else.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

class ExportCancelClickListener implements View.OnClickListener {

    final ExportContactsActivity activity;

    ExportCancelClickListener(ExportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

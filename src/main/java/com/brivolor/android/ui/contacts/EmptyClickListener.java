/*
 * Dialog button handler whose onClick does nothing, whichever button id it receives.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final ExportContactsActivity activity;

    EmptyClickListener(ExportContactsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}

/*
 * Positive button of the dialog built by BuildAlertDialogRunnable: it reports the answer through
 * onYes and dismisses the dialog, leaving the activity running.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class AlertPositiveClickListener implements DialogInterface.OnClickListener {

    final BuildAlertDialogRunnable parent;

    AlertPositiveClickListener(BuildAlertDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.alertInfo.onYes();
        dialog.dismiss();
    }
}

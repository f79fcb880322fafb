/*
 * Negative button of the dialog built by BuildAlertDialogRunnable: it reports the answer through
 * onNo, dismisses the dialog, and then exits the owning activity.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class AlertNegativeClickListener implements DialogInterface.OnClickListener {

    final BuildAlertDialogRunnable parent;

    AlertNegativeClickListener(BuildAlertDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.alertInfo.onNo();
        dialog.dismiss();
        parent.activity.exit();
    }
}

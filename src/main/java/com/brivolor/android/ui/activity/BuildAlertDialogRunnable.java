/*
 * Builds and shows a yes/no alert from an ActionItem, which supplies the icon, title, message and
 * both button labels.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;

import com.brivolor.android.ui.dialog.ActionItem;

class BuildAlertDialogRunnable implements Runnable {

    final BrivolorActivityBase activity;
    final ActionItem alertInfo;

    BuildAlertDialogRunnable(BrivolorActivityBase activity, ActionItem alertInfo) {
        this.activity = activity;
        this.alertInfo = alertInfo;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Each button listener keeps this runnable so it can reach alertInfo and activity; with
        // cancel turned off, back and outside taps cannot close the alert, so one of the two
        // buttons must be pressed.
        builder.setIcon(alertInfo.getIconId())
               .setTitle(alertInfo.getTitle())
               .setMessage(alertInfo.getMessage())
               .setPositiveButton(alertInfo.getYesLabel(), new AlertPositiveClickListener(this))
               .setNegativeButton(alertInfo.getNoLabel(), new AlertNegativeClickListener(this))
               .setCancelable(false);
        builder.show();
    }
}

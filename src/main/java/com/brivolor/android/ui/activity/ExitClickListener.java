/*
 * Exit button of the EULA dialog: it clears the activity's dialog reference, resets the static
 * start mode to NORMAL_START and finishes MainActivity.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        activity.eulaDialog = null;
        MainActivity.startMode = StartMode.NORMAL_START;
        activity.finish();
    }
}

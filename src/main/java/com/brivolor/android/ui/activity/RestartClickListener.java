/*
 * Accept button of the EULA dialog: it records the accepted version and, right after an upgrade,
 * restarts the app.
 */
package com.brivolor.android.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;

class RestartClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final String message;

    RestartClickListener(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
        AppState.setEulaVersion(message);
        if (GeneralSettings.isJustUpgraded()) {
            // The upgrade flag is cleared before the restart, so the restarted process does not
            // restart again.
            GeneralSettings.setJustUpgraded(false);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, SplashScreen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            // The alarm opens SplashScreen 4000 ms from now; signal 9 then kills this process at
            // once, so the new launch comes from the alarm and not from this code.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 4000, pendingIntent);
            int pid = android.os.Process.myPid();
            android.os.Process.sendSignal(pid, 9);
        }
        // Reached only when no restart happened, since the kill above ends the process.
        activity.eulaDialog = null;
    }
}

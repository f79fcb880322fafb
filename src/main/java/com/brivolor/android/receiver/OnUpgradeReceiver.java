/*
 * Runs after an app upgrade. It marks server setup as complete, passes the stored agreement
 * version to the sent-report settings check, and sets the just-upgraded flag when that version
 * compares older than 7.1.0.
 */
package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.android.AppState;
import com.brivolor.android.GeneralSettings;
import com.brivolor.android.messaging2.SentReportSettings;

public class OnUpgradeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    AppState.setServerSetupComplete();

    String version = AppState.getEulaVersion();
    SentReportSettings.checkVersion(context, version);

    // Mark as just upgraded if the stored version is older than 7.1.0
    if (SentReportSettings.compareVersions(version, "7.1.0") < 0) {
      GeneralSettings.setJustUpgraded(true);
    }
  }
}

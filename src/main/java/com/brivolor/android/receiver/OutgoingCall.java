package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.android.nativeapps.NativeAppsIntegration;

/**
 * Catches the outgoing-call and call actions registered by NativeAppsIntegration.registerCallReceiver
 * and hands them to NativeAppsIntegration.
 */
public class OutgoingCall extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    NativeAppsIntegration.handleIntent(intent);
  }
}

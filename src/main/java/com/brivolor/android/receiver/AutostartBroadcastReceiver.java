/*
 * Broadcast receiver that only logs an info message tagged "Brivolor" whenever it receives any
 * broadcast.
 */
package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutostartBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("Brivolor", "RECEIVED");
  }
}

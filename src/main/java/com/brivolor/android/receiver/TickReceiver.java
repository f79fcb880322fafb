/*
 * Drives a one-shot wakeup timer for a single static callback. `scheduleTick` sets an alarm on
 * elapsed real time that wakes the device and stores the callback. When the alarm's broadcast
 * arrives, `onReceive` posts a `TickTask` to run the callback and aborts further delivery of the
 * broadcast. `cancelTick` clears the callback and cancels the alarm. All three share the class
 * monitor with `TickTask`.
 */
package com.brivolor.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brivolor.platform.Platform;

public class TickReceiver extends BroadcastReceiver {

  /**
   * Only one callback is held at a time, so each call to schedule replaces the previous one.
   */
  static TickListener callback = null;

  synchronized static public void cancelTick(final Context context) {
    callback = null;
    final Intent intent = new Intent(context, TickReceiver.class);
    // The same intent and request code 0 give a matching PendingIntent, which lets `cancel` find
    // the alarm that `scheduleTick` set.
    final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pendingIntent);
  }

  synchronized static public void scheduleTick(final Context context,
                                               final long millis,
                                               final TickListener tickCallback) {

    final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    final Intent intent = new Intent(context, TickReceiver.class);
    final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    // Scheduling again with the same PendingIntent replaces the pending alarm instead of adding a
    // second one.
    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, pendingIntent);
    callback = tickCallback;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Platform.post(new TickTask(this, context));
    // Don't let this broadcast go on to other receivers.
    abortBroadcast();
  }
}

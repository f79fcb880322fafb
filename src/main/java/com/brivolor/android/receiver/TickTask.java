/*
 * Runnable that runs the stored tick callback, if one is set. If the callback throws, it cancels
 * the tick.
 */
package com.brivolor.android.receiver;

import android.content.Context;

class TickTask implements Runnable {

  final TickReceiver receiver;
  final Context context;

  TickTask(TickReceiver r, Context c) {
    this.receiver = r;
    this.context = c;
  }

  @Override
  public void run() {
    // This locks `TickReceiver.class`, the same monitor the static synchronized methods use, so
    // the callback cannot be swapped or cleared between the null check and the call.
    synchronized (receiver.getClass()) {
      if (TickReceiver.callback != null) {
        try {
          TickReceiver.callback.onTick();
        } catch (Throwable e) {
          // A callback that throws is dropped and its alarm is cancelled, so it will not fire
          // again.
          TickReceiver.cancelTick(context);
        }
      }
    }
  }
}

/*
 * Turns screen-on and screen-off broadcasts into calls on registered listeners. The screen state
 * comes from the action and is delivered through a posted task. If posting throws
 * `IllegalStateException`, the task runs directly on the broadcast thread instead.
 */
package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.platform.Platform;

import java.util.ArrayList;
import java.util.List;

public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

  /**
   * Listeners are shared with `ScreenOffTask`, which locks on this list to iterate. There is no
   * removal, and duplicate registrations are each called.
   */
  static List listeners = new ArrayList();

  static public void addListener(ScreenOffListener l) {
    synchronized (listeners) {
      listeners.add(l);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    String intentAction = intent.getAction();

    // Any action other than screen-on, including unexpected ones, is reported as screen off.
    boolean screenOn = false;
    if (intentAction.equals(Intent.ACTION_SCREEN_OFF)) {
      screenOn = false;
    } else if (intentAction.equals(Intent.ACTION_SCREEN_ON)) {
      screenOn = true;
    }

    ScreenOffTask task = new ScreenOffTask(this, screenOn);
    try {
      Platform.post(task);
    } catch (IllegalStateException e) {
      //
      // If the task cannot be posted, run it on this thread.
      //
      task.run();
    }
  }
}

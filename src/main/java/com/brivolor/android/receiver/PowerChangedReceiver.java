/*
 * Turns power-connected and power-disconnected broadcasts into calls on registered listeners.
 * `onReceive` reads the charging state from the action and wraps it in a task for the platform to
 * post. If the post throws `IllegalStateException`, the task runs at once on the broadcast thread.
 */
package com.brivolor.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivolor.platform.Platform;

import java.util.ArrayList;
import java.util.List;

public class PowerChangedReceiver extends BroadcastReceiver {

  /**
   * Listeners are shared with `PowerChangedTask`, and both sides lock on the list itself.
   * Listeners are never removed, and adding one twice means it is called twice.
   */
  static List listeners = new ArrayList();

  static public void addListener(PowerChangeListener l) {
    synchronized (listeners) {
      listeners.add(l);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    String intentAction = intent.getAction();

    // Any action other than power-connected, including power-disconnected, counts as not charging.
    boolean charging = intentAction.equals(Intent.ACTION_POWER_CONNECTED);

    PowerChangedTask task = new PowerChangedTask(this, charging);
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

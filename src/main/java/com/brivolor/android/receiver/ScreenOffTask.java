/*
 * Runnable that passes the screen state it was built with to every registered screen listener. It
 * holds the shared list's lock during delivery.
 */
package com.brivolor.android.receiver;

class ScreenOffTask implements Runnable {

  final ScreenOffBroadcastReceiver receiver;
  final boolean screenOn;

  ScreenOffTask(ScreenOffBroadcastReceiver r, boolean screenOn) {
    this.receiver = r;
    this.screenOn = screenOn;
  }

  @Override
  public void run() {
    synchronized (ScreenOffBroadcastReceiver.listeners) {
      for (Object i : ScreenOffBroadcastReceiver.listeners) {
        ((ScreenOffListener) i).onScreenChanged(screenOn);
      }
    }
  }
}

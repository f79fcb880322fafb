/*
 * Runnable that tells every registered power listener the charging state it was built with. It
 * holds the shared list's lock while doing so.
 */
package com.brivolor.android.receiver;

class PowerChangedTask implements Runnable {

  final PowerChangedReceiver receiver;
  final boolean connected;

  PowerChangedTask(PowerChangedReceiver r, boolean connected) {
    this.receiver = r;
    this.connected = connected;
  }

  @Override
  public void run() {
    synchronized (PowerChangedReceiver.listeners) {
      for (Object i : PowerChangedReceiver.listeners) {
        ((PowerChangeListener) i).onPowerChanged(connected);
      }
    }
  }
}

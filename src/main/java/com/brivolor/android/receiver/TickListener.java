package com.brivolor.android.receiver;

/**
 * Gets one call per scheduled tick, made under TickReceiver's class lock.
 */
public interface TickListener {

  /**
   * Called when the scheduled tick fires.
   */
  void onTick();
}

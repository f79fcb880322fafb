/*
 * Callback for charger changes; `charging` is true when external power connects.
 */
package com.brivolor.android.receiver;

public interface PowerChangeListener {

  void onPowerChanged(boolean charging);
}

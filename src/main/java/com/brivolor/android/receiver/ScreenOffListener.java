/*
 * Callback for screen changes; `screenOn` is true when the screen turns on.
 */
package com.brivolor.android.receiver;

public interface ScreenOffListener {

  void onScreenChanged(boolean screenOn);
}

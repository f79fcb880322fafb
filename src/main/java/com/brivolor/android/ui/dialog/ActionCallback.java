/*
 * Notified once an OutsideTouchAlertDialog has been backed out of.
 */
package com.brivolor.android.ui.dialog;

public interface ActionCallback {
  public void onDismissed();
}

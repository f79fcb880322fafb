/*
 * Alert dialog that keeps a string copy of its message and reports dismissal through an
 * ActionCallback. A back press, or a touch whose point plus contact size falls inside the decor
 * view, closes the dialog and hands a CallbackRunner to Platform.post.
 */
package com.brivolor.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.brivolor.platform.Platform;

public class OutsideTouchAlertDialog extends AlertDialog {


  ActionCallback callback;

  /**
   * String copy of the text given to setMessage, or null when null was passed.
   */
  public String message = null;
  public boolean dismissable = false;

  public OutsideTouchAlertDialog(Context context, ActionCallback callback) {
    super(context);
    this.callback = callback;
  }

  // A press inside the decor view's bounds is handled like a back press.
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
        float x  = ev.getX();
        float y  = ev.getY();
        float s  = ev.getSize();

        View root = getWindow().getDecorView();

        // For example, with decor bounds 0..480 by 0..800, a down press at (100, 200) with size
        // 0.3 passes all four strict tests and counts as a back press. A point on an edge fails.
        // Other events return false without reaching super.
        if (x > root.getLeft() &&
            x + s < root.getRight() &&
            y > root.getTop() &&
            y + s < root.getBottom()) {

          onBackPressed();
          return true;
        }
    }

    return false;
  }

  @Override
  public void onBackPressed() {
    // The dialog is closed first, then the callback is posted.
    super.onBackPressed();
    
    Platform.post(new CallbackRunner(this));
  }

  @Override
  public void setMessage(CharSequence message) {
    this.message = message == null ? null : message.toString();
    super.setMessage(message);
  }
}

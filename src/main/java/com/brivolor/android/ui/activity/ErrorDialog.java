/*
 * AlertDialog for error messages that remembers its message text and whether cancelling it should
 * finish the activity, and treats a tap inside its own window as a back press.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ErrorDialog extends AlertDialog {

    final BrivolorActivityBase activity;

    protected ErrorDialog(BrivolorActivityBase activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * Kept in step by setMessage so the text can be read back later; it stays null until a message
     * is set.
     */
    public String message = null;
    /**
     * Read by the cancel handling to decide whether the owning activity is finished along with the
     * dialog.
     */
    public boolean finishOnCancel = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            final float s = event.getSize();
            final View d = getWindow().getDecorView();
            // The touch point plus its reported size must lie strictly inside the decor view; with
            // left 0 and right 400, x 390 and size 15 give 405, which is not below 400, so that
            // touch is passed over.
            if (x > d.getLeft() && (x + s) < d.getRight()) {
                if (y > d.getTop() && (y + s) < d.getBottom()) {
                    onBackPressed();
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message == null ? null : message.toString();
        super.setMessage(message);
    }
}

/*
 * Cancelable progress dialog that treats a touch inside its own window as a back press, which
 * under ProgressHandler's setup cancels it and runs the cancel listener.
 */
package com.brivolor.android.ui.activity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.brivolor.android.ui.dialog.BaseDialog;

public class TouchDismissProgressDialog extends BaseDialog {

    final BrivolorActivityBase activity;

    public TouchDismissProgressDialog(BrivolorActivityBase activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final float x = event.getX();
            final float y = event.getY();
            final float s = event.getSize();
            final View d = getWindow().getDecorView();
            // The touch point plus the reported touch size must fall strictly inside the decor
            // view; with top 0 and bottom 300, y 290 and size 12 give 302, so that touch is passed
            // over.
            if (x > d.getLeft() && (x + s) < d.getRight()) {
                if (y > d.getTop() && (y + s) < d.getBottom()) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return false;
    }
}

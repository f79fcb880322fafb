/*
 * Progress dialog that the user cannot dismiss: it swallows the back key and every touch.
 */
package com.brivolor.android.ui.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brivolor.android.ui.dialog.BaseDialog;

public class ModalProgressDialog extends BaseDialog {

    final BrivolorActivityBase activity;

    protected ModalProgressDialog(BrivolorActivityBase activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Any other key returns false without reaching the base dialog's key handling.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consuming every touch also keeps the dialog's own views from receiving any touches.
        return true;
    }
}

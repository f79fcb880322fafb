/*
 * Dialog key listener that returns true for every key, so the dialog never reacts to back or to
 * any other key press.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeKeyListener implements DialogInterface.OnKeyListener {

    final MainActivity activity;

    ConsumeKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}

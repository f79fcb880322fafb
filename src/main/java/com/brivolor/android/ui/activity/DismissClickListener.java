/*
 * Discard button of the security warning: unlike AcceptClickListener, it only dismisses the dialog
 * and leaves the connection untouched.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final SecurityWarningRunnable parent;

    DismissClickListener(SecurityWarningRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}

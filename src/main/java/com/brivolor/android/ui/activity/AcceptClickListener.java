/*
 * Handles the accept button of the security warning by dismissing the dialog and handing a
 * reconnect task to Platform.post, rather than reconnecting inside the click callback.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

import com.brivolor.platform.Platform;

class AcceptClickListener implements DialogInterface.OnClickListener {

    final SecurityWarningRunnable parent;

    AcceptClickListener(SecurityWarningRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        Platform.post(new ConnectAfterAcceptRunnable(this));
    }
}

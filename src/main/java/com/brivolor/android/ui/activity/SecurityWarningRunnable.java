/*
 * Shows a security warning with two choices: discard only closes it, while accept closes it and
 * reconnects the service.
 */
package com.brivolor.android.ui.activity;

import android.app.AlertDialog;

import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;

class SecurityWarningRunnable implements Runnable {

    final BrivolorActivityBase activity;

    SecurityWarningRunnable(BrivolorActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(DrawableIds.warning);
        builder.setTitle(StringResources.security_warning);
        builder.setMessage(StringResources.security_warning_message);
        // With cancel turned off, back and outside taps cannot close the warning, so the user must
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton(StringResources.discard, new DismissClickListener(this));
        builder.setPositiveButton(StringResources.accept, new AcceptClickListener(this));
        builder.show();
    }
}

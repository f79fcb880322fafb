/*
 * Handler that drives a single progress dialog from messages whose data bundle carries update_text
 * and update_title. Message 0 replaces any current dialog with a new one, 1 updates the dialog or
 * creates it, and 3 dismisses it and shows the activity's pending error dialogs. The dialog type
 * depends on the public cancelListener and touchDismiss fields, which must be set before message 0
 * is sent.
 */
package com.brivolor.android.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.dialog.BaseDialog;

import java.util.Iterator;

class ProgressHandler extends Handler {

    final BrivolorActivityBase activity;

    ProgressHandler(BrivolorActivityBase activity) {
        this.activity = activity;
    }

    /**
     * The one dialog owned by this handler; null when nothing is showing.
     */
    BaseDialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;
    public boolean touchDismiss;

    @Override
    public void handleMessage(Message message) {
        final Bundle b = message.getData();
        final String msg = b.getString("update_text");
        final String title = b.getString("update_title");

        if (message.what != 3) {
            if (msg != null && title == null) {
            }
        }

        switch (message.what) {

        case 0: // start update
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
            // Without a cancel listener the user cannot close the dialog; with one, touchDismiss
            // picks a dialog that cancels on a tap inside it, and otherwise a plain cancelable
            // dialog is used.
            if (cancelListener == null) {
                dialog = new ModalProgressDialog(activity, activity);
            }
            else {
                if (touchDismiss) {
                    dialog = new TouchDismissProgressDialog(activity, activity);
                }
                else {
                    dialog = new BaseDialog(activity);
                }
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
            }
            dialog.setTitleText(title);
            dialog.setMessageText(msg);
            dialog.show();
            break;

        case 1: // update
            // An update that arrives without a prior start still shows progress, always using the
            // dialog the user cannot dismiss.
            if (dialog == null) {
                dialog = new ModalProgressDialog(activity, activity);
            }
            dialog.setTitleText(title);
            dialog.setMessageText(msg);
            dialog.show();
            break;

        case 3: // post update

            if (dialog != null) {
                dialog.dismiss();
                // Error dialogs are shown again only when a progress dialog was actually dismissed
                // here; with no dialog, the list is left as it is.
                if (!activity.errorDialogs.isEmpty()) {
                    Logger.debug("We have an error dialog that needs to be displayed");
                    for (Iterator i = activity.errorDialogs.iterator(); i.hasNext();) {
                        final ErrorDialog d = (ErrorDialog) i.next();
                        d.show();
                    }
                }
            }
            dialog = null;
            break;

        default:
            Logger.errorMessage("Unknown progress update message");
            break;
        }
    }
}

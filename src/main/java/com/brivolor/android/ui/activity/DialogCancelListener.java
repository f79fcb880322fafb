package com.brivolor.android.ui.activity;

import android.content.DialogInterface;

import com.brivolor.platform.Platform;

/**
 * Handles cancellation of an ErrorDialog.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final BrivolorActivityBase activity;

    DialogCancelListener(BrivolorActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only valid for an ErrorDialog, or this cast fails.
        final ErrorDialog d = (ErrorDialog) dialog;
        // A busy or dial-failed tone is ended on every cancel.
        Platform.getAudioEngine().onToneFinished();
        if (d.finishOnCancel) {
            activity.finish();
        }
        activity.errorDialogs.removeElement(dialog);
        // errorDialogShown is cleared only after the last tracked dialog goes.
        if (activity.errorDialogs.isEmpty()) {
            activity.errorDialogShown = false;
        }
    }
}

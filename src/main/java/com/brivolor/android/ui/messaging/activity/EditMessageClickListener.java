/*
 * Handles the edit screen's confirm dialog. The negative button cancels and finishes the activity,
 * the positive button saves a draft and finishes it, and both then dismiss the dialog.
 */
package com.brivolor.android.ui.messaging.activity;

import android.content.DialogInterface;

class EditMessageClickListener implements DialogInterface.OnClickListener {
    final EditMessageActivity activity;

    EditMessageClickListener(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as the neutral one, matches no case, so nothing happens and the
        // dialog stays open.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                activity.cancelAndFinish();
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                activity.saveDraftAndFinish();
                dialog.dismiss();
                break;
        }
    }

}

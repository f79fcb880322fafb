/*
 * Passes a click on the view it is attached to straight to EditContactActivity.confirmCancel, with
 * no check of its own.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

class EditContactButtonListener implements View.OnClickListener {
    final EditContactActivity activity;

    EditContactButtonListener(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmCancel();
    }
}

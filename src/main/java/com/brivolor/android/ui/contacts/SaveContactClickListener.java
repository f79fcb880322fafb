/*
 * Save button handler for EditContactActivity. With the required fields filled, it posts a
 * SaveContactRunnable through Platform.post to write the contact. Otherwise it shows a toast and
 * leaves the screen open.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

class SaveContactClickListener implements View.OnClickListener {

    final EditContactActivity activity;

    SaveContactClickListener(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasRequiredFields()) {
            // store the contact
            Platform.post(new SaveContactRunnable(this));
        } else {
            Platform.showToast(StringResources.edit_contact_save_nonumber);
        }
    }
}

/*
 * Copies the edited fields into the contact, stores it, and closes the edit screen with RESULT_OK.
 */
package com.brivolor.android.ui.contacts;

import android.app.Activity;

import com.brivolor.callstate.CallerId;

class SaveContactRunnable implements Runnable {

    final SaveContactClickListener saver;

    SaveContactRunnable(SaveContactClickListener saver) {
        this.saver = saver;
    }

    @Override
    public void run() {
        // Starts as true, so an unchanged contact still finishes; only a failed store keeps the
        // screen open.
        boolean status = true;

        if (saver.activity.hasUnsavedChanges()) {
            // need to write the contact
            saver.activity.contact.setFirstName(saver.activity.firstNameEdit
                    .getText().toString().trim());
            // Names are trimmed, so " Ann " is stored as "Ann".
            saver.activity.contact.setLastName(saver.activity.surnameEdit
                    .getText().toString().trim());
            // A withheld number keeps its current callee; only other contacts take the formatted
            // number from the form.
            if (!saver.activity.contact.isNumberWithheld()) {
                saver.activity.contact.setCallee(new CallerId(saver.activity
                        .getFormattedNumber(), false));
            }
            status = saver.activity.contact.store(true);
        }

        if (status) {
            // the result has to be set before finishing to reach the caller
            saver.activity.setResult(Activity.RESULT_OK);
            saver.activity.finish();
        }
    }
}

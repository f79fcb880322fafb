/*
 * Button handler for the create-contact dialog that ShowCreateContactDialogRunnable builds; one
 * instance is cached in activity.cancelListener and reused. Either button clears activity.saving,
 * which the runnable set when it showed the dialog, and records the choice as ContactState YES or
 * NO.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

import com.brivolor.android.contacts.ContactState;
import com.brivolor.platform.Platform;

class CreateContactDialogListener implements DialogInterface.OnClickListener {

    final ShowCreateContactDialogRunnable outer;

    CreateContactDialogListener(ShowCreateContactDialogRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                dialog.dismiss();
                outer.activity.saving = false;
                outer.contact.setState(ContactState.YES);
                if (!outer.contact.isPeerKnown()) {

                    outer.contact.deleteContact(true);
                }
                outer.activity.dialog = null;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                Platform.setDebug(outer.contact.isNew());
                outer.activity.saving = false;
                outer.contact.setState(ContactState.NO);
                // Declining also evicts the contact from the cache and cancels the dialog rather
                // than dismissing it, so any cancel listener on the dialog fires.
                outer.activity.getService().getContacts().removeFromCache(outer.contact);
                dialog.cancel();
                break;
        }
    }
}

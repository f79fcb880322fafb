/*
 * Handles the three buttons of the contact dialog in EditContactActivity. Positive stores the
 * contact and closes the screen. Negative deletes the contact and its messages, then closes the
 * screen. Neutral only closes the dialog and keeps the screen open. Every branch sets
 * activity.dialog to null, so the activity no longer points at a dismissed dialog.
 */
package com.brivolor.android.ui.contacts;

import android.content.DialogInterface;

import com.brivolor.android.contacts.Contact;

class ContactDeleteDialogListener implements DialogInterface.OnClickListener {

    final EditContactActivity activity;

    final Contact contact;

    ContactDeleteDialogListener(EditContactActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                contact.store(true);
                dialog.dismiss();
                activity.dialog = null;
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Removal runs in three steps: the contact's messages, then the stored contact,
                // then its entry in the contact cache.
                activity.getService().getMessaging().deleteAllMessagesForContact(contact);
                contact.delete();
                activity.getService().getContacts().removeFromCache(contact);
                activity.dialog = null;
                activity.finish();
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                dialog.dismiss();
                activity.dialog = null;
                activity.warnOnBack = true;
                break;
        }
    }
}

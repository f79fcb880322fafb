/*
 * Asks whether to create a contact for a number by showing a WarningDialog whose buttons
 * CreateContactDialogListener handles. It sets activity.saving while the question is open, which
 * stops ContactLoadedListener from prompting again. It also keeps the dialog in activity.dialog so
 * the listeners can clear it.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.dialog.WarningDialog;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;

class ShowCreateContactDialogRunnable implements Runnable {

    final EditContactActivity activity;

    final Contact contact;

    ShowCreateContactDialogRunnable(EditContactActivity activity, Contact contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void run() {
        // One listener is created per activity and reused for later prompts.
        if (activity.cancelListener == null) {
            activity.cancelListener = new CreateContactDialogListener(this);
        }
        activity.saving = true;

        String displayName;
        // Withheld numbers get a fixed text; other numbers have the contact's description inserted
        // into the message.
        if (contact.isNumberWithheld()) {
            displayName = activity
                    .getString(StringResources.create_new_contact_for_withheld_number);
        } else {
            displayName = activity
                    .getString(StringResources.create_new_contact_for_number, contact
                            .getDescription());
        }

        activity.dialog = new WarningDialog(activity, DrawableIds.buddy_add, activity
                .getString(StringResources.create_new_contact), displayName,
                activity.getString(StringResources.ok), null, activity
                .getString(StringResources.cancel), activity.cancelListener);

        activity.dialog.show();
    }

}

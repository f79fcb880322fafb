/*
 * Dialog action whose yes answer asks the store to delete the contact with native notification
 * turned on; a no answer leaves everything as it was.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.ui.dialog.ActionItem;

class ContactActionItem extends ActionItem {

    final ContactStore repository;
    final Contact contact;

    ContactActionItem(ContactStore repository, int id, String title,
                      String description, Contact contact) {
        super(id, title, description);

        this.repository = repository;
        this.contact = contact;
    }

    @Override
    public void onYes() {
        repository.deleteContact(contact, true);
    }

    @Override
    public void onNo() {
        // nothing to undo here.
    }
}

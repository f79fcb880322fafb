/*
 * Listener for contact list rows. A tap acts only on the dial button, calling the contact. A long
 * press on any view opens the contact. Both cases read the Contact from the view's tag.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import com.brivolor.android.contacts.AudioStateMarker;
import com.brivolor.android.contacts.Contact;
import com.brivolor.resources.IdResources;

public final class ContactItemClickListener implements View.OnClickListener,
        View.OnLongClickListener, AudioStateMarker {
    final ContactFragment fragment;

    public ContactItemClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    private void openContactFromView(View view) {
        Contact contact = getContactFromView(view);
        this.fragment.showContact(contact);
    }

    private Contact getContactFromView(View view) {
        return (Contact)view.getTag();
    }

    @Override
    public void onClick(View view) {
        Contact contact = getContactFromView(view);
        // Taps on views with any other id do nothing here, even though the contact was already
        // read.
        if (view.getId() == IdResources.contactslist_entry_dialButton) {
            this.fragment.callContact(contact);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        openContactFromView(view);
        // True consumes the long press, so no other long-click handling follows.
        return true;
    }
}

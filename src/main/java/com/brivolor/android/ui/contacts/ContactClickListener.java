/*
 * Click handler for contact views: both a tap and a long press open the contact whose Contact
 * object is stored as the view's tag.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import com.brivolor.android.contacts.AudioStateMarker;
import com.brivolor.android.contacts.Contact;

public final class ContactClickListener implements View.OnClickListener,
        View.OnLongClickListener, AudioStateMarker {
    final ContactFragment fragment;

    public ContactClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    private void openContactFromView(View view) {
        // The tag must hold a Contact; any other tag type makes this cast throw.
        Contact contact = (Contact)view.getTag();
        this.fragment.showContact(contact);
    }

    @Override
    public void onClick(View view) {
        openContactFromView(view);
    }

    @Override
    public boolean onLongClick(View view) {
        openContactFromView(view);
        // Returning true marks the long press as consumed, so no further long-click handling runs
        // for that view.
        return true;
    }
}

/*
 * Tap handler that reads the Contact from the tapped view's tag and passes it to the service
 * messaging component's editNew, which starts a new message for that contact.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;

class EditContactClickListener implements View.OnClickListener {
        final ContactListAdapter adapter;

        EditContactClickListener(ContactListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Contact contact = (Contact)v.getTag();
            BrivolorApplication.getService().getMessaging().editNew(contact);
        }
    }

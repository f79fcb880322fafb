/*
 * Tap handler that reads the Contact from the tapped view's tag and opens that contact's
 * conversation screen through the service's messaging component.
 */
package com.brivolor.android.ui.contacts;

import android.view.View;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;

class OpenConversationClickListener implements View.OnClickListener {
        final ContactListAdapter adapter;

        OpenConversationClickListener(ContactListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Contact contact = (Contact)v.getTag();
            BrivolorApplication.getService().getMessaging().openConversationActivity(contact);
        }
    }

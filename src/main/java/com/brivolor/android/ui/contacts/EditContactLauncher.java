/*
 * Opens EditContactActivity for an existing contact, passing only the contact's id under
 * CONTACT_ID, not the contact object.
 */
package com.brivolor.android.ui.contacts;

import android.content.Intent;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;

final class EditContactLauncher implements Runnable {

    final Contact contact;

    EditContactLauncher(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void run() {
        Intent intent = new Intent(BrivolorApplication.getInstance(),
                EditContactActivity.class);
        intent.putExtra("CONTACT_ID",
                contact.getId());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the calling context is not an
        // Activity, which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BrivolorApplication.getInstance().startActivity(intent);
    }
}

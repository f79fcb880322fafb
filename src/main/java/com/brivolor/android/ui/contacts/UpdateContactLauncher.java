/*
 * Opens EditContactActivity in update mode, passing the whole contact under CONTACT with
 * CONTACT_UPDATE set to true, unlike EditContactLauncher, which passes only the id.
 */
package com.brivolor.android.ui.contacts;

import android.content.Intent;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;

final class UpdateContactLauncher implements Runnable {

    final Contact contact;

    UpdateContactLauncher(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void run() {
        Intent intent = new Intent(BrivolorApplication.getService(),
                EditContactActivity.class);
        intent.putExtra("CONTACT", contact);
        intent.putExtra("CONTACT_UPDATE", true);
        // This flag lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BrivolorApplication.getService().startActivity(intent);
    }
}

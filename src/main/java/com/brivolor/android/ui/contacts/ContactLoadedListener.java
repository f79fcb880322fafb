/*
 * Callback that receives the result of a contact lookup for EditContactActivity. A found contact
 * makes it evict the activity's own contact from the cache. If nothing is found, it calls
 * notifyContactUpdated, but only while the activity's contact is still NOT_YET and no create
 * prompt is open, which is when saving is false.
 */
package com.brivolor.android.ui.contacts;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactHandler;
import com.brivolor.android.contacts.ContactState;
import com.brivolor.android.logging.Logger;

class ContactLoadedListener implements ContactHandler {

    final EditContactActivity activity;

    ContactLoadedListener(EditContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Contact contact) {
        if (contact != null) {
            // This evicts activity.contact, not the contact passed in.
            activity.contactManager.removeFromCache(activity.contact);
        } else if (activity.contact.getState() == ContactState.NOT_YET && !activity.saving) {
            Logger.debug("In EditContactActivity it is new so ask to save contact="
                    + activity.contact);
            activity.notifyContactUpdated(activity.contact);
        }
    }

}

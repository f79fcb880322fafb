/*
 * Runnable that first deletes every message for the target through the messaging service, then
 * deletes the contact itself and passes notifyNative on.
 */
package com.brivolor.android.contacts;

import com.brivolor.model.Descriptor;

class ContactClearHistoryTask implements Runnable {
    final ContactStore repository;
    final Descriptor target;
    final boolean notifyNative;

    ContactClearHistoryTask(ContactStore repository, Descriptor target,
                            boolean notifyNative) {
        this.repository = repository;
        this.target = target;
        this.notifyNative = notifyNative;
    }

    @Override
    public void run() {
        repository.service.getMessaging().deleteAllMessagesForContact(target);
        // The cast requires target to be a Contact; otherwise it fails after the messages are
        // already gone.
        Contact contact = (Contact) this.target;
        contact.deleteContact(notifyNative);
    }
}

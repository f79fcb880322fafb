/*
 * Runnable posted by Contact.deleteFromDb. It removes the contact's row by id, invalidates the
 * store and, when asked, tells the native apps integration to drop the same id.
 */
package com.brivolor.android.contacts;

import com.brivolor.android.nativeapps.NativeAppsIntegration;

class ContactDeleteTask implements Runnable {

    final Contact contact;
    final boolean notifyNative;

    ContactDeleteTask(Contact contact, boolean notifyNative) {
        this.contact = contact;
        this.notifyNative = notifyNative;
    }

    @Override
    public void run() {
        String[] values = {Long.toString(contact.id)};
        contact.repository.getDatabase().delete("SecureContacts", "_id = ?", values);
        contact.repository.invalidate();

        // Let the native apps integration drop the contact as well.
        if(notifyNative) {
            NativeAppsIntegration.deleteContact(contact.id);
        }
    }

}

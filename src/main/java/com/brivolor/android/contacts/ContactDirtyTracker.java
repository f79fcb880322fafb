/*
 * Holds a contact's two change flags: dirty for names and the peer key, extra for the number and
 * features. Setting either flag adds the contact to its store's cache, and clearing resets both
 * and removes it, each under the tracker's lock. store() writes only while hasChanges reports
 * either flag.
 */
package com.brivolor.android.contacts;

class ContactDirtyTracker {
    final Contact contact;

    boolean dirty;
    boolean dirtyExtra;

    ContactDirtyTracker(Contact contact) {
        this.contact = contact;

        dirty = false;
        dirtyExtra = false;
    }

    public void markDirty(String reason) {
        synchronized (this) {
            dirty = true;
            contact.repository.addToCache(contact);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markDirtyExtra(String reason) {
        synchronized (this) {
            dirtyExtra = true;
            contact.repository.addToCache(contact);
        }
    }

    public boolean isDirtyExtra() {
        return dirtyExtra;
    }

    public boolean hasChanges() {
        return dirty || dirtyExtra;
    }

    public void clearDirty() {
        synchronized (this) {
            dirty = false;
            dirtyExtra = false;
            contact.repository.removeFromCache(contact);
        }
    }

}

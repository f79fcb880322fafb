/*
 * Runnable that passes the number key to the store's getOrCreateByNumber and hands whatever it
 * returns to the callback.
 */
package com.brivolor.android.contacts;

class ContactLookupTask implements Runnable {
    final ContactStore repository;
    final String key;
    final ContactHandler callback;

    ContactLookupTask(ContactStore repository, String key,
                      ContactHandler callback) {
        this.repository = repository;
        this.key = key;
        this.callback = callback;
    }
    @Override
    public void run() {
        Contact contact = repository.getOrCreateByNumber(key);
        callback.handle(contact);
    }
}

/*
 * Runnable that looks a contact up by call id in the store and hands the result to the callback on
 * whichever thread runs it.
 */
package com.brivolor.android.contacts;

class ContactLoadTask implements Runnable {
    final ContactStore repository;
    final String key;
    final ContactHandler callback;

    ContactLoadTask(ContactStore repository, String key,
                    ContactHandler callback) {
        this.repository = repository;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        Contact contact = repository.findByCallId(key);
        callback.handle(contact);
    }
}

/*
 * Callback taking a single Contact to act on.
 */
package com.brivolor.android.contacts;

public interface ContactHandler {
    void handle(Contact contact);
}

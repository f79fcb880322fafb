/*
 * Follow-up Runnable whose public running flag the result callbacks set just before calling run().
 */
package com.brivolor.android.contacts;

public abstract class ContactImportTask implements Runnable {
    public boolean running;
    final ContactStore manager;

    public ContactImportTask(ContactStore manager) {
	this.manager = manager;
    }
}

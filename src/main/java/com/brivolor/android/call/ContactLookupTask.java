/*
 * Runnable posted by CallStarter.startCallByNumber: when run, it finds or creates the contact for
 * the stored number, then passes that contact and the stored activity to CallStarter.startCall.
 */
package com.brivolor.android.call;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.BrivolorActivityBase;

final class ContactLookupTask implements Runnable {
	
	final String number;
	final BrivolorActivityBase activity;

	ContactLookupTask(final String number, final BrivolorActivityBase activity)
	{
		this.number = number;
		this.activity = activity;
	}

	@Override
	public void run() {
		Contact contact = BrivolorApplication.getService().getContacts().getOrCreateByNumber(this.number);
		CallStarter.startCall(this.activity, contact);
	}
}

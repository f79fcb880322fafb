/*
 * Undoes a call started while offline when the user cancels the connecting dialog: it clears the
 * pending call with newCall(null, false) and discards the contact if it was never saved.
 */
package com.brivolor.android.call;

import android.content.DialogInterface;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.ui.BrivolorApplication;

final class CancelCallListener implements DialogInterface.OnCancelListener {
	
	final Contact contact;

	CancelCallListener(final Contact contact)
	{
		this.contact = contact;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		BrivolorApplication.getService().getVoice().newCall(null, false);
		BrivolorApplication.getService().getContacts().discardIfUnsaved(contact);
	}
}

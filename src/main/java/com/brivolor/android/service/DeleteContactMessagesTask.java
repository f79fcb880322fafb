/*
 * Dialog action that deletes all messages of one contact when confirmed and does nothing when
 * refused.
 */
package com.brivolor.android.service;

import com.brivolor.android.ui.dialog.ActionItem;

class DeleteContactMessagesTask extends ActionItem {

	final MessageManager service;
	final long contactId;
	
	DeleteContactMessagesTask(MessageManager service, int messageId, String title, String message, long id) {
		super(messageId, title, message);
		this.service = service;
		this.contactId = id;
	}

	@Override
	public void onNo() {
		// Do nothing.
	}

	@Override
	public void onYes() {
		// Passes the same byte 31 as the variant that also runs a task.
		service.deleteAllMessagesInViewsForContactSilent((byte) 31, contactId);
	}
}

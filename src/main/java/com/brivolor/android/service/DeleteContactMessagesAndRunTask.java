/*
 * Dialog action that deletes a contact's messages and then runs a follow-up task when confirmed,
 * and starts the task without deleting when refused.
 */
package com.brivolor.android.service;

import com.brivolor.android.ui.dialog.ActionItem;

class DeleteContactMessagesAndRunTask extends ActionItem {

	final MessageManager service;
	final long contactId;
	final ResettableTask callback;
	
	DeleteContactMessagesAndRunTask(MessageManager service, int messageId, String title, String message, long id, ResettableTask callback) {
		super(messageId, title, message);
		this.service = service;
		this.contactId = id;
		this.callback = callback;
	}

	@Override
	public void onNo() {
		callback.start();
	}

	@Override
	public void onYes() {
		// Deletion runs before execute, so the task already sees the contact's messages gone.
		service.deleteAllMessagesInViewsForContactSilent((byte) 31, contactId);
		callback.execute();
	}
}

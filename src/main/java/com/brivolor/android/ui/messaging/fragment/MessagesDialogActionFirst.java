/*
 * Dialog action for deleting the selected messages. Yes force-deletes them with the ACCEPT_ALL
 * filter, while no only reloads the list in the background.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.ui.dialog.ActionItem;

class MessagesDialogActionFirst extends ActionItem
{
	final MessagesFragment fragment;

	MessagesDialogActionFirst(MessagesFragment messagesFragment, int id, String title, String description)
	{
		super(id, title, description);
		this.fragment = messagesFragment;
	}

	public void onYes()
	{
		this.fragment.forceDeleteSelected(MessageFilter.ACCEPT_ALL);
	}

	public void onNo()
	{
		this.fragment.reloadInBackground();
	}
}

/*
 * Dialog action like MessagesDialogActionFirst, except that yes force-deletes the selection with
 * the SECURE_UNREAD filter. No only reloads the list in the background.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.ui.dialog.ActionItem;

class MessagesDialogActionSecond extends ActionItem
{
	final MessagesFragment fragment;

	MessagesDialogActionSecond(MessagesFragment messagesFragment, int id, String title, String description)
	{
		super(id, title, description);
		this.fragment = messagesFragment;
	}

	public void onYes()
	{
		this.fragment.forceDeleteSelected(MessageFilter.SECURE_UNREAD);
	}

	public void onNo()
	{
		this.fragment.reloadInBackground();
	}
}

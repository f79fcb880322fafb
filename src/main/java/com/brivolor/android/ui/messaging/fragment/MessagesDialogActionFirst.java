package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.ui.dialogs.ActionItem;

class MessagesDialogActionFirst extends ActionItem
{
	final MessagesFragment fragment;

	MessagesDialogActionFirst(MessagesFragment messagesFragment, int id, String title, String description)
	{
		super(id, title, description);
		this.fragment = messagesFragment;
	}

	public void onAction()
	{
		// Shows every message, then confirms after the action completes.
		this.fragment.applyFilter(MessageFilter.ACCEPT_ALL);
	}

	public void afterAction()
	{
		this.fragment.confirmAction();
	}
}

package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.ui.dialogs.ActionItem;

class MessagesDialogActionSecond extends ActionItem
{
	final MessagesFragment fragment;

	MessagesDialogActionSecond(MessagesFragment messagesFragment, int id, String title, String description)
	{
		super(id, title, description);
		this.fragment = messagesFragment;
	}

	public void onAction()
	{
		// Restricts the list to secure messages, then confirms after the action completes.
		this.fragment.applyFilter(MessageFilter.SECURE_ONLY);
	}

	public void afterAction()
	{
		this.fragment.confirmAction();
	}
}

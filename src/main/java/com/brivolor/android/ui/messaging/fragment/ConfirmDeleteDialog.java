/*
 * Action item of the messages fragment: a yes answer calls the fragment's forced delete of the
 * selected messages, passing the accept-all filter, and the fragment does the deleting.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageFilter;
import com.brivolor.android.ui.dialog.ActionItem;

/**
 * Asks before the selected messages are deleted; "No" keeps them.
 */
class ConfirmDeleteDialog extends ActionItem
{
	final MessagesFragment fragment;

	ConfirmDeleteDialog(MessagesFragment messagesFragment, int id, String title, String description)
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
	}
}

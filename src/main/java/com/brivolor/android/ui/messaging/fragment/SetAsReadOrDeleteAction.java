/*
 * Dialog callback for one message: when the dialog is dismissed, it asks the messaging service to
 * set that message as read or delete it.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.dialog.ActionCallback;

class SetAsReadOrDeleteAction implements ActionCallback
{
	final MessagesFragment fragment;
	final Message message;

	SetAsReadOrDeleteAction(MessagesFragment messagesFragment, Message Message)
	{
		this.fragment = messagesFragment;
		this.message = Message;
	}

	public void onDismissed()
	{
		this.fragment.messagingService.setAsReadOrDelete(this.message);
	}
}

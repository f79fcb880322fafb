/*
 * Click listener for a message row: it finds the row's message, shows its send error, then stores
 * the message as read through the application's messaging service. Rows with no message are
 * ignored.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.View;

import com.brivolor.android.messaging.Message;
import com.brivolor.android.ui.BrivolorApplication;

public class MarkAsReadClickListener implements View.OnClickListener {
	final MessagesFragment fragment;

	public MarkAsReadClickListener(MessagesFragment messagesFragment) {
		this.fragment = messagesFragment;
	}

	public void onClick(View view) {
		Message message = this.fragment.getMessageFromView(view);

		if (message != null) {
			this.fragment.showSendError(message);

			BrivolorApplication.getService().getMessaging().storeAsRead(message);
		}
	}
}

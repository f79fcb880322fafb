/*
 * Click listener that asks the messaging service to open the messages fragment, ignoring which
 * view was clicked.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.View;

class OpenMessagesClickListener implements View.OnClickListener {
	final ConversationsFragment fragment;

	OpenMessagesClickListener(ConversationsFragment conversationsFragment) {
		this.fragment = conversationsFragment;
	}

	public void onClick(View view) {
		this.fragment.getService().getMessaging().openMessagesFragment();
	}
}

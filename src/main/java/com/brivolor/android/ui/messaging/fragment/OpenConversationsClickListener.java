/*
 * Click listener that asks the messaging service to open the conversations fragment; the clicked
 * view itself is ignored.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.View;

class OpenConversationsClickListener implements View.OnClickListener {
	final FilteredMessagesFragmentBase fragment;

	OpenConversationsClickListener(FilteredMessagesFragmentBase filteredMessagesFragmentBase) {
		this.fragment = filteredMessagesFragmentBase;
	}

	public void onClick(View view) {
		this.fragment.getService().getMessaging().openConversationsFragment();
	}
}

/*
 * Text watcher built for one of two fragment kinds; each constructor sets one field and nulls the
 * other, and onTextChanged uses that to pick the target.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the conversations or the message list by name as the filter text changes.
 */
class FilterTextWatcher implements TextWatcher {
	final ConversationsFragment conversationsFragment;
	final FilteredMessagesFragmentBase messagesFragment;

	FilterTextWatcher(ConversationsFragment fragment) {
		this.conversationsFragment = fragment;
		this.messagesFragment = null;
	}

	FilterTextWatcher(FilteredMessagesFragmentBase fragment) {
		this.conversationsFragment = null;
		this.messagesFragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A conversations fragment filters directly; otherwise the text goes to the list adapter's
		// Filter, and is skipped while the fragment has no adapter yet.
		if (conversationsFragment != null) {
			conversationsFragment.filterConversations(s);
		} else if (messagesFragment.listAdapter != null) {
			messagesFragment.listAdapter.getFilter().filter(s);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

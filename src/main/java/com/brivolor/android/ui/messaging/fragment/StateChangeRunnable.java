/*
 * Reacts to a message change by saving where the list should land, then rebuilding the adapter.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.MessageChange;

class StateChangeRunnable implements Runnable
{
	final MessagesFragment fragment;
	final MessageChange state;

	StateChangeRunnable(MessagesFragment messagesFragment, MessageChange Message)
	{
		this.fragment = messagesFragment;
		this.state = Message;
	}

	public void run()
	{
		// For a created message, the position becomes the selected count with no saved item id.
		// Any other change keeps the current scroll position.
		if (this.state == MessageChange.CREATE) {
			this.fragment.setSavedPosition(this.fragment.getSelectedCount());
			this.fragment.setSavedItemId(-1L);
		} else {
			this.fragment.saveScrollPosition();
		}

		if (this.fragment.loading)
			this.fragment.updateMenuVisibility();
		// Reload the list so the changed message shows.
		this.fragment.resetListAdapter();
	}
}

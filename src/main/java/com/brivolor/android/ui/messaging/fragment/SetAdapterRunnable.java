/*
 * UI-thread step that installs a newly built adapter on the message list and records it on the
 * fragment. It then restores a saved position and refreshes the menu.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.widget.ResourceCursorAdapter;

import com.brivolor.android.logging.Logger;

class SetAdapterRunnable implements Runnable
{
	final AdapterUpdateCallback callback;
	final ResourceCursorAdapter adapter;

	SetAdapterRunnable(AdapterUpdateCallback adapterUpdateCallback, ResourceCursorAdapter adapter)
	{
		this.callback = adapterUpdateCallback;
		this.adapter = adapter;
	}

	public void run()
	{
		this.callback.fragment.showEmptyView(this.callback.fragment.emptyStateView);
		this.callback.fragment.messageList.setAdapter(this.adapter);
		// Stored after setAdapter, so fragment code reads the adapter the list now shows.
		this.callback.fragment.listAdapter = this.adapter;

		// A saved position of -1 means none is set. It becomes the saved item's row, or the
		// selected count when no item id is saved, and the item id is then reset to -1.
		if (this.callback.fragment.getSavedListPosition() == -1) {
			if (this.callback.fragment.getSavedItemId() == -1L)
				this.callback.fragment.setSavedPosition(this.callback.fragment.getSelectedCount());
			else {
				this.callback.fragment.setSavedPosition(this.callback.fragment.messagingService.findMessagePosition(this.callback.fragment.listAdapterCursor,
						this.callback.fragment.getSavedItemId()));
			}
			this.callback.fragment.setSavedItemId(-1L);
		}

		Logger.debug("Set the selection from the top");

		this.callback.fragment.messageList.setSelectionFromTop(this.callback.fragment.getSavedListPosition(), this.callback.fragment.getSavedListOffset());
		this.callback.fragment.updateMenuVisibility();

	}
}

/*
 * Filter callback for the conversations list. Once filtering ends, it closes the cursor it was
 * given and, if the activity is still live, refreshes the options menu and the empty view.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.widget.Filter;

import com.brivolor.android.logging.DeviceFlags;

class FilterCompleteListener implements Filter.FilterListener
{
	final ConversationsFragment fragment;
	final Cursor cursor;

	FilterCompleteListener(ConversationsFragment conversationsFragment, Cursor renderer)
	{
		this.fragment = conversationsFragment;
		this.cursor = renderer;
	}

	@SuppressLint({"NewApi"})
	public void onFilterComplete(int count)
	{
		// If the activity is finishing, the cursor is closed and nothing else is done.
		if ((this.fragment.activity == null) || (this.fragment.activity.isFinishing())) {
			// Closes only a non-null cursor that is still open, so a cursor already closed
			// elsewhere is not closed twice.
			if ((!(this.cursor == null)) && (!this.cursor.isClosed())) {
				this.cursor.close();
			}
			return;
		}

		if ((!(this.cursor == null)) && (!this.cursor.isClosed())) {
			this.cursor.close();
		}

		// invalidateOptionsMenu exists only from Honeycomb on, hence the device-flag check and the
		// NewApi suppression.
		if (!DeviceFlags.isPreHoneycomb)
			this.fragment.activity.invalidateOptionsMenu();
		this.fragment.showEmptyView(this.fragment.emptyStateView);
	}
}

/*
 * Runs on the UI thread after ReloadListRunnable has refreshed the fragment's cursor. It swaps
 * that cursor into the existing adapter and then restores the scroll position.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.logging.Logger;

class ApplyListCursorRunnable implements Runnable
{
	final ReloadListRunnable parentTask;

	ApplyListCursorRunnable(ReloadListRunnable reloadListRunnable)
	{
		this.parentTask = reloadListRunnable;
	}

	public void run()
	{
		try {
			if (((this.parentTask.fragment.activity == null) || (this.parentTask.fragment.activity.isFinishing()))
					|| (this.parentTask.fragment.listAdapter == null) || (this.parentTask.fragment.listAdapterCursor == null)) {
				return;
			}

			this.parentTask.fragment.showEmptyView(this.parentTask.fragment.emptyStateView);

			// changeCursor runs under the fragment's shared static lock, so it cannot interleave
			// with other code holding that lock.
			synchronized (MessagesFragment.lock) {
				this.parentTask.fragment.listAdapter.changeCursor(this.parentTask.fragment.listAdapterCursor);
			}

			int selectionPosition;
			// A saved item id other than -1 wins, and its row is looked up in the new cursor;
			// otherwise the saved list index is used.
			if (this.parentTask.fragment.getSavedItemId() != -1L) {
				selectionPosition = this.parentTask.fragment.messagingService.findMessagePosition(this.parentTask.fragment
						.listAdapterCursor, this.parentTask.fragment.getSavedItemId());
			}
			else {
				selectionPosition = this.parentTask.fragment.getSavedListPosition();
			}
			this.parentTask.fragment.messageList.setSelectionFromTop(selectionPosition, this.parentTask.fragment.getSavedListOffset());
		}
		catch (Exception e) {
			Logger.error("", e);
		}
	}
}

/*
 * Posted to the UI thread by QueryConversationsTask to put a freshly filtered conversations cursor
 * into the list adapter.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.database.Cursor;

class ChangeCursorRunnable implements Runnable
{
	final QueryConversationsTask task;
	final Cursor cursor;

	ChangeCursorRunnable(QueryConversationsTask queryConversationsTask, Cursor conString)
	{
		this.task = queryConversationsTask;
		this.cursor = conString;
	}

	public void run()
	{
		if ((this.task.fragment.activity == null) || (this.task.fragment.activity.isFinishing()) || (this.task.fragment.listAdapter == null))
		{
			// No adapter takes the cursor on this path, so it is closed here.
			if (this.cursor != null)
				this.cursor.close();
			return;
		}
		this.task.fragment.listAdapter.changeCursor(this.cursor);
	}
}

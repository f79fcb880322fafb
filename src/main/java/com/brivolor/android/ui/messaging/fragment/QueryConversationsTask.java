/*
 * Background query for the conversations list using the current filter text. The resulting cursor
 * goes to ChangeCursorRunnable on the UI thread.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.database.Cursor;

class QueryConversationsTask implements Runnable
{
	final ConversationsFragment fragment;

	QueryConversationsTask(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	public void run()
	{
		Cursor cursor = this.fragment.messagingService.getConversationsCursor(this.fragment.filterEditText.getText().toString());
		if (cursor == null) {
			return;
		}
		// If the activity went away during the query, nothing will take the cursor, so it is
		// closed here.
		if ((this.fragment.activity == null) || (this.fragment.activity.isFinishing())) {
			cursor.close();
			return;
		}

		this.fragment.activity.runOnUiThread(new ChangeCursorRunnable(this, cursor));
	}
}

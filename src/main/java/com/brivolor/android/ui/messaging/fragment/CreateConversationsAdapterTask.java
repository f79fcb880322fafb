/*
 * Background job that builds the conversations adapter. It queries a cursor with the current
 * filter text, wraps it in a ConversationsAdapter wired to a fresh selection listener, and posts
 * SetConversationsAdapterRunnable to attach it on the UI thread.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.os.Looper;

import com.brivolor.android.ui.messaging.ConversationsAdapter;
import com.brivolor.resources.LayoutResources;

class CreateConversationsAdapterTask implements Runnable
{
	final ConversationsFragment fragment;

	CreateConversationsAdapterTask(ConversationsFragment conversationsFragment)
	{
		this.fragment = conversationsFragment;
	}

	public void run()
	{
		if (Looper.myLooper() == null)
			Looper.prepare();
		ConversationsSelectionListener selectionListener = new ConversationsSelectionListener(this.fragment);
		// Checked before the query, so no cursor is opened for a dying activity.
		if (this.fragment.activity == null || this.fragment.activity.isFinishing())
			return;
		this.fragment.listAdapterCursor = this.fragment.messagingService.getConversationsCursor(this.fragment.filterEditText.getText().toString());
		this.fragment.listAdapter = new ConversationsAdapter(this.fragment.messagingService, this.fragment.activity, LayoutResources.conversations_entry, this.fragment.listAdapterCursor, true, selectionListener);

		this.fragment.activity.runOnUiThread(new SetConversationsAdapterRunnable(this));
	}
}

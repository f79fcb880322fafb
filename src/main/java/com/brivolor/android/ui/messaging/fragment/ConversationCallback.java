/*
 * ResettableTask whose execute step rebuilds the owning ConversationFragment's list adapter, so
 * each run shows fresh data.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.ResettableTask;

class ConversationCallback extends ResettableTask
{
	final ConversationFragment fragment;

	ConversationCallback(ConversationFragment conversationFragment)
	{
		this.fragment = conversationFragment;
	}

	@Override
	public void execute()
	{
		// Reloads the conversation list. start() does nothing.
		this.fragment.resetListAdapter();
	}

	@Override
	public void start()
	{

	}
}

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
		// Refreshes the fragment navigator. start() does nothing.
		this.fragment.getFragmentNavigator().refresh();
	}

	@Override
	public void start()
	{

	}
}

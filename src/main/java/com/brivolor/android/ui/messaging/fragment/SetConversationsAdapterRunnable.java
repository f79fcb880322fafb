/*
 * UI-thread half of CreateConversationsAdapterTask: it attaches the adapter built there to the
 * list and clears the filter field.
 */
package com.brivolor.android.ui.messaging.fragment;

class SetConversationsAdapterRunnable implements Runnable
{
	final CreateConversationsAdapterTask task;

	SetConversationsAdapterRunnable(CreateConversationsAdapterTask createConversationsAdapterTask)
	{
		this.task = createConversationsAdapterTask;
	}

	public void run()
	{
		this.task.fragment.messageList.setAdapter(this.task.fragment.listAdapter);
		this.task.fragment.filterEditText.setText("");
	}
}

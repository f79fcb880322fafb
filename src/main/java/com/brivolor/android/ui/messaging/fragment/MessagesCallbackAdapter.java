/*
 * Task hook for a messages operation. start releases the fragment's operation semaphore, and
 * execute rebuilds the list adapter and then releases the semaphore again.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.ResettableTask;

class MessagesCallbackAdapter extends ResettableTask
{
	final MessagesFragment fragment;

	MessagesCallbackAdapter(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	@Override
	public void execute()
	{
		this.fragment.resetListAdapter();

		this.fragment.operationSemaphore.release();

	}

	@Override
	public void onProgress(long progress)
	{
		// Progress is not reported
	}

	@Override
	public void start()
	{
		this.fragment.operationSemaphore.release();
	}

}

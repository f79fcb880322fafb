/*
 * Completion callback for MarkReceivedAsReadTask: it rebuilds the list adapter, then releases the
 * operation semaphore that task acquired.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.service.DoneCallback;

class MarkReadCallback implements DoneCallback
{
	final MarkReceivedAsReadTask task;

	MarkReadCallback(MarkReceivedAsReadTask markReceivedAsReadTask)
	{
		this.task = markReceivedAsReadTask;
	}

	public void onDone()
	{
		this.task.fragment.resetListAdapter();
		this.task.fragment.operationSemaphore.release();
	}
}

/*
 * Marks the selected received messages as read while holding the fragment's operation semaphore.
 * MarkReadCallback releases the semaphore when the service reports completion.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.logging.Logger;

class MarkReceivedAsReadTask implements Runnable
{
	final MessagesFragment fragment;

	MarkReceivedAsReadTask(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void run()
	{
		Logger.debug("Wait for the semaphore in markReceivedSelectedAsRead");

		try {
			// Blocks until other guarded work finishes; if interrupted, the request is never sent
			// and the error is logged.
			this.fragment.operationSemaphore.acquire();

			Logger.debug("Got the semaphore on markReceivedSelectedAsRead");

			this.fragment.getService().getMessaging().setReceivedMessagesAsRead(this.fragment.selectedMessages, new MarkReadCallback(this));
		}
		catch (InterruptedException e) {
			Logger.error("", e);
		}
	}
}

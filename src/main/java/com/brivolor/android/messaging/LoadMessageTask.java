/*
 * Loads one message by id and passes it to the callback on whatever thread runs this task.
 */
package com.brivolor.android.messaging;

import android.os.Looper;

import com.brivolor.android.service.MessageCallback;

class LoadMessageTask implements Runnable	{

	final Mailbox manager;
	
	final MessageCallback callback;
	
	final long messageId;

	LoadMessageTask(Mailbox manager, MessageCallback callback, long messageId) {
		this.manager = manager;
		this.callback = callback;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		// The check is needed because prepare() throws on a thread that already has a Looper.
		if (Looper.myLooper() == null) Looper.prepare();
		callback.onMessage(manager.loadMessage(messageId));
	}
}

/*
 * Deletes one message by row id under the mailbox lock, refreshes the counts, then reports the id
 * to an optional progress callback.
 */
package com.brivolor.android.messaging;

import com.brivolor.android.service.ResettableTask;

class DeleteMessageTask implements Runnable {
	
	final Mailbox manager;
	
	final long messageId;
	
	final ResettableTask callback;

	DeleteMessageTask(Mailbox manager, long messageId, ResettableTask callback) {
		this.manager = manager;
		this.messageId = messageId;
		this.callback = callback;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			String[] values = new String[] { Long.toString(messageId) };
			manager.getWritableDb().delete("MESSAGING", "_id = ?", values);
			manager.countsUpdater.updateMessageCounts();
			
			// The callback runs only after the counts refresh, while the lock is still held; a
			// null callback skips it.
			if (callback != null)
				callback.onProgress(messageId);
		}
	}
}

/*
 * Deletes the MESSAGING rows selected for one mailbox, then refreshes the message counts, all
 * under the shared mailbox lock.
 */
package com.brivolor.android.messaging;

import java.util.ArrayList;

class DeleteMailboxMessagesTask implements Runnable {

	final Mailbox manager;
	
	final byte mailbox;

	DeleteMailboxMessagesTask(Mailbox manager, byte mailbox) {
		this.manager = manager;
		this.mailbox = mailbox;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			
			ArrayList<String> whereValues = manager.mailboxValues(mailbox);
			// The selection is built from how many values there are, and the same values are bound
			// at the delete.
			String whereClause = manager.mailboxSelection(whereValues.size());
			
			manager.getWritableDb().delete("MESSAGING", whereClause, whereValues.toArray(new String[whereValues.size()]));
			manager.countsUpdater.updateMessageCounts();
		}
	}
}

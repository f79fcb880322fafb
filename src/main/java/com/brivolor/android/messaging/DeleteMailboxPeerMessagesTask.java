/*
 * Deletes one peer's messages within a mailbox, then refreshes the message counts, holding the
 * mailbox lock throughout.
 */
package com.brivolor.android.messaging;

import java.util.ArrayList;

class DeleteMailboxPeerMessagesTask implements Runnable {
	
	final Mailbox manager;
	
	final byte mailbox;
	
	final long peerId;

	DeleteMailboxPeerMessagesTask(Mailbox manager, byte mailbox, long peerId) {
		this.manager = manager;
		this.mailbox = mailbox;
		this.peerId = peerId;
	}

	@Override
	public void run() {
		synchronized (manager.lock) {
			
			ArrayList<String> whereValues = manager.mailboxValues(mailbox);
			// Gives "(<mailbox clause>) AND (PEER_ID = ?)"; the parentheses keep the mailbox
			// clause grouped apart from the peer test.
			String whereClause = new StringBuilder("(").
					append(manager.mailboxSelection(whereValues.size())).
					append(") AND (").
					append("PEER_ID").
					append(" = ?)").
					toString();
			
			// Added last because the PEER_ID placeholder is the last one in the clause, so values
			// and placeholders stay in the same order.
			whereValues.add(Long.toString(peerId));
			
			
			manager.getWritableDb().delete(
					"MESSAGING", whereClause, whereValues.toArray(new String[whereValues.size()]));
			
			manager.countsUpdater.updateMessageCounts();
		}
		
	}

}

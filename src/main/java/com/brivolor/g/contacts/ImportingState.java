/*
 * Restore flow: activate sends a handshake, and setContactCount queues one sync request per
 * contact and sends the first. Each imported contact is kept in pending and triggers the next
 * request, until response 2 marks the end.
 */
package com.brivolor.g.contacts;

import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageFactory;
import com.brivolor.avp.AvpMessageList;

public class ImportingState extends TransferState {
	private AvpMessageList pending = new AvpMessageList();
	
	public ImportingState(ContactsTransfer o) {
		super(o);
	}

	@Override
	public void setContactCount(long i) {
		data = new AvpMessageList();
		// A count of 3 queues requests for 0, 1 and 2; a count of 0 leaves data empty, so the
		// first sendNextMessage goes straight to onAllSent.
		for (int p = 0; p < i; p++)
			data.addMessage(AvpMessageFactory.createSyncRequest(p));
		sendNextMessage();		
	}
	
	@Override
	public void newContactImported(AvpMessage msg) {
		pending.addMessage(msg);
		sendNextMessage();
	}
	
	@Override
	void contactsDeleted() {
		/* Hand the collected contacts over to the handler */
		getOwner().startBackup(pending);
	}
	
	@Override
	void onAllSent() {
		getOwner().sendMessage(AvpMessageFactory.createResponse(2));
	}

	@Override
	public String describe() {
		return "IMPORTING";
	}
	
	@Override
	public void activate() {
		getOwner().sendMessage(AvpMessageFactory.createHandshake());
	}

	@Override
	public void deactivate() {
	}
}

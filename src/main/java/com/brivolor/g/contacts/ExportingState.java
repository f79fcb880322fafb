/*
 * Sends a given contact list one message at a time: activate sends response 1, and each
 * onAddContactSuccess or early contactsDeleted sends the next entry. The step past the last entry
 * sends response 3 and sets started, after which contactsDeleted passes control to the owner's
 * sendNextMessage.
 */
package com.brivolor.g.contacts;

import com.brivolor.avp.AvpMessageFactory;
import com.brivolor.avp.AvpMessageList;

public class ExportingState extends TransferState {

	public ExportingState(ContactsTransfer o, AvpMessageList messages) {
		super(o);
		data = messages;
	}
	
	@Override
	public void contactsDeleted() {
		/*
		 * Once every message has been sent, let the handler continue;
		 * otherwise send the next message.
		 */
		if (started)
			getOwner().sendNextMessage();
		else
			sendNextMessage();
	}
	
	@Override
	void onAddContactSuccess() {
		sendNextMessage();
	}

	@Override
	void onAllSent() {
		getOwner().sendMessage(AvpMessageFactory.createResponse(3));
	}
	
	@Override
	public String describe() {
		return "EXPORTING";
	}

	@Override
	public void activate() {
		getOwner().sendMessage(AvpMessageFactory.createResponse(1));
	}

	@Override
	public void deactivate() {
	}

}

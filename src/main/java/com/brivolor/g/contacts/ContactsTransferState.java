/*
 * Base state for the contacts transfer: each event method only logs an unexpected-call error, so a
 * subclass overrides just the events it accepts, and any other event is logged and otherwise
 * ignored. describe reports INVALID, and activate and deactivate do nothing.
 */
package com.brivolor.g.contacts;

import com.brivolor.android.logging.Logger;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.core.state.State;

public class ContactsTransferState implements State {
	private final ContactsTransfer owner;

	public ContactsTransferState(ContactsTransfer o) {
		owner = o;
	}

	/**
	 * Subclasses use this to switch state, send messages and reach the handler through the owning
	 * ContactsTransfer.
	 */
	ContactsTransfer getOwner() {
		return owner;
	}

	void setContactCount(long i) {
		Logger.errorMessage("ContactsTransferState : unexpected setContactCount()");
	}

	void newContactImported(AvpMessage msg) {
		Logger.errorMessage("ContactsTransferState : unexpected newContactImported()");
	}

	void startBackup(AvpMessageList contacts) {
		Logger.errorMessage("ContactsTransferState : unexpected startBackup()");
	}

	void sendNextMessage() {
		Logger.errorMessage("ContactsTransferState : unexpected sendNextMessage()");
	}

	void contactsDeleted() {
		Logger.errorMessage("ContactsTransferState : unexpected contactsDeleted()");
	}

	void startRestore() {
		Logger.errorMessage("ContactsTransferState : unexpected startRestore()");
	}
	
	void onAddContactSuccess() {
		Logger.errorMessage("ContactsTransferState : unexpected onAddContactSuccess()");
	}

	@Override
	public String describe() {
		return "INVALID";
	}

	@Override
	public void activate() {
		// Do nothing
	}

	@Override
	public void deactivate() {
		// Do nothing
	}

}

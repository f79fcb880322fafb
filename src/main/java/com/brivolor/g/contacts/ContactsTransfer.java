/*
 * Runs a contacts transfer as a state machine: it starts in IdleState, and each public event
 * method (contact count, imported contact, contacts deleted, add success, backup or restore
 * request) forwards to the current ContactsTransferState. The states decide what happens and call
 * back through setState, sendMessage, startBackup, sendNextMessage and importContact, which reach
 * the SipmClient or the ContactsTransferHandler.
 */
package com.brivolor.g.contacts;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmClient;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.util.buffer.DataReceiver;
import com.brivolor.util.buffer.ReceiverProvider;
import com.brivolor.core.state.StatefulProtocol;

import java.io.IOException;

public class ContactsTransfer extends StatefulProtocol implements ReceiverProvider {
	private final ContactsTransferHandler handler;
	private final SipmClient sender;
	private static Object lock = new Object();
	
	public ContactsTransfer(ContactsTransferHandler handler, SipmClient sender) {
		super("Contacts Transfer");
		super.setState(new IdleState(this));
		this.handler = handler;
		this.sender = sender;
	}
	
	/**
	 * The cast holds because the constructor and setState only ever install ContactsTransferState
	 * objects.
	 */
	protected synchronized ContactsTransferState getState() {
		return (ContactsTransferState)super.getState();
	}
	
	public void setContactCount(long i) {
		getState().setContactCount(i);
	}
	
	public void importContact(long tid, String name) {
		handler.importContact(tid, name);
		// Switching back to IdleState lets a following startBackup or startRestore be accepted.
		setState(new IdleState(this));
	}
	
	void setState(ContactsTransferState state) {
		super.transitionTo(state);
	}
	
	void sendMessage(AvpMessage msg) {
		sender.sendAvp(msg);
	}

	public void requestBackup(AvpMessageList contacts) {
		getState().startBackup(contacts);
	}
	
	public void startRestore() {
		getState().startRestore();
	}
	
	@Override
	public DataReceiver getReceiver() {
		return null;
	}

	public void onContactImported(AvpMessage msg) {
		getState().newContactImported(msg);
	}

	public void startBackup(AvpMessageList contacts) {
		handler.startBackup(contacts);
	}

	public void onContactsDeleted() {
		getState().contactsDeleted();
	}

	public void onAddContactSuccess() {
		getState().onAddContactSuccess();
	}

	public void sendNextMessage() {
		handler.sendNextMessage();
	}
}

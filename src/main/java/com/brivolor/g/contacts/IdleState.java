/*
 * Resting state that accepts only startBackup, moving to ExportingState with the given list, and
 * startRestore, moving to ImportingState; any other event falls through to the logging base
 * methods.
 */
package com.brivolor.g.contacts;

import com.brivolor.avp.AvpMessageList;

public class IdleState extends ContactsTransferState {

	public IdleState(ContactsTransfer o) {
		super(o);
	}

	@Override
	public void startBackup(AvpMessageList contacts) {
		getOwner().setState(new ExportingState(getOwner(), contacts));
	}

	@Override
	public void startRestore() {
		getOwner().setState(new ImportingState(getOwner()));
	}

	@Override
	public String describe() {
		return "IDLE";
	}

	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}

}

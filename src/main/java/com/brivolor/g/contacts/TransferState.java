/*
 * Shared cursor over data: each sendNextMessage sends the entry at index and advances it. Once
 * index equals the list size, it sets started and calls onAllSent, and does so again on every
 * further call.
 */
package com.brivolor.g.contacts;

import com.brivolor.avp.AvpMessageList;

abstract class TransferState extends ContactsTransferState {
	protected AvpMessageList data;
	protected boolean started = false;
	protected int index = 0;

	public TransferState(ContactsTransfer o) {
		super(o);
	}

	@Override
	protected void sendNextMessage() {
		if (index == data.size()) {
			started = true;
			onAllSent();
		}
		else {
			getOwner().sendMessage(data.getMessage(index));
			index++;
		}
	}
	
	abstract void onAllSent();

}

/*
 * Worker thread that sends a contact list for OTA backup through the manager's active session, off
 * the caller's thread.
 */
package com.brivolor.android.service;

import com.brivolor.avp.AvpMessageList;

class ContactsBackupThread extends Thread {

	final ContactTransferManager owner;
	final AvpMessageList list;

	ContactsBackupThread(ContactTransferManager owner, String threadName,
			AvpMessageList list) {
		super(threadName);
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.activeTransfer.requestBackup(list);
	}
}

/*
 * Worker thread that starts an OTA restore on the manager's active session, off the caller's
 * thread.
 */
package com.brivolor.android.service;

class ContactsRestoreThread extends Thread {

	final ContactTransferManager owner;

	ContactsRestoreThread(ContactTransferManager owner, String threadName) {
		super(threadName);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activeTransfer.startRestore();
	}

}

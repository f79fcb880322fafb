/*
 * Callbacks through which ContactsTransfer passes an imported contact, a collected contact list,
 * or a next-step request to its user.
 */
package com.brivolor.g.contacts;

import com.brivolor.avp.AvpMessageList;

public interface ContactsTransferHandler {
	public void importContact(long tid, String name);

	public void startBackup(AvpMessageList contacts);

	public void sendNextMessage();
}

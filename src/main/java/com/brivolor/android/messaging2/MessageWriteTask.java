/*
 * Inserts one StoredMessage into the MESSAGING table of the given SQLCipher database, converting
 * its mailbox index to a flag on the way.
 */
package com.brivolor.android.messaging2;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class MessageWriteTask implements Runnable {
	
	final MessageStore store;
	final StoredMessage message;
	final SQLiteDatabase database;
	
	MessageWriteTask(
		final MessageStore messageStore, 
		final StoredMessage message,
		final SQLiteDatabase database)
	{
		this.store = messageStore;
		this.message = message;
		this.database = database;
	}

	@Override
	public void run() {
		
		ContentValues values = new ContentValues();
		values.put("PEER_ID", message.getPeerId());
		
		// The stored mailbox index becomes a bit flag
		int mailboxFlag = (1 << message.getMailbox());
		// Example: mailbox 1 gives flag 2, and such rows are stored unread whatever their read
		// state; mailbox 2 gives flag 4 and keeps its read state. Shifts use only the low five
		// bits of the index.
		boolean readFlag = (mailboxFlag == 2) ? false : message.isRead();
		
		values.put("MESSAGE_BODY", message.getBody());
		values.put("READ", readFlag);
		values.put("MAILBOX", mailboxFlag);
		values.put("EXPIRY_TIME", message.getExpiryTime());
		values.put("FIELD_DATE_TIME", message.getDateTime().getTime());
		values.put("FIELD_EDITABLE", message.isEditable());
		values.put("RESERVED_BLOB_01", message.getReservedBlob());
	
		database.insert("MESSAGING", null, values);
	}

}

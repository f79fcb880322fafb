/*
 * Marks one message read by id, then refreshes the counts with a SET_AS_READ change and no message
 * object.
 */
package com.brivolor.android.messaging;

import android.content.ContentValues;

import com.brivolor.android.service.MessageChange;

import net.sqlcipher.database.SQLiteDatabase;

class MarkMessageReadByIdTask implements Runnable {

	final Mailbox mailbox;
	final Long messageId;
	
	MarkMessageReadByIdTask(Mailbox mailbox, Long messageId) {
		this.mailbox = mailbox;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		ContentValues values = new ContentValues();
		values.put("READ", true);
		
		SQLiteDatabase db = mailbox.getWritableDb();
		
		// The row must also have MAILBOX 1; an unknown id or another mailbox matches no row, yet
		// the count refresh below still runs.
		db.update(
				"MESSAGING", values,
				"_id = ? AND MAILBOX=?", 
				new String[] { Long.toString(messageId), Byte.toString((byte) 1) });
		
		mailbox.countsUpdater.updateMessageCounts(null, MessageChange.SET_AS_READ);
	}
	
}

/*
 * Writes a stored message's current read flag back to the database through Mailbox.updateMessage,
 * tagged as a SET_AS_READ change.
 */
package com.brivolor.android.messaging;

import android.content.ContentValues;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.MessageChange;

import net.sqlcipher.database.SQLiteDatabase;

class MarkMessageReadTask implements Runnable {
	
	final Mailbox mailbox;
	final Message message;
	
	MarkMessageReadTask(Mailbox mailbox, Message message) {
		this.mailbox = mailbox;
		this.message = message;
	}

	@Override
	public void run() {
		// An id of -1 or below means the message has no row yet, so nothing is written and only an
		// error is logged.
		if (message.getMessageId() > -1)
		{
			ContentValues values = new ContentValues();
			// The flag is stored as it stands, so a false value marks the row unread.
			values.put("READ", message.isRead());
			
			SQLiteDatabase db = mailbox.getWritableDb();
			mailbox.updateMessage(db, message, values, MessageChange.SET_AS_READ);
		}
		else Logger.errorMessage("storeMessageAsRead called for a new message");
	}
	
}

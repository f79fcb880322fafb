/*
 * Contact built from a row carrying the base contact columns 0 to 12, followed by unread, message
 * and call counts in columns 13 to 15.
 */
package com.brivolor.android.contacts;

import android.database.Cursor;

// A contact row together with its conversation counters.
public class ContactWithConversation extends Contact {

	private final int unreadCount;
	private final int messageCount;
	private final int callCount;
	
	public ContactWithConversation(Cursor cursor, ContactStore repository) {
		super(cursor, repository);
		unreadCount = cursor.getInt(13);
		messageCount = cursor.getInt(14);
		callCount = cursor.getInt(15);
	}

	public int getCallCount() {
		return callCount;
	}
	
	/**
	 * Exposes only whether any unread items exist, not how many.
	 */
	public boolean hasUnread() {
		return unreadCount > 0;
	}

	public int getMessageCount() {
		return messageCount;
	}
}

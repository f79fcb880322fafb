/*
 * Leaves behind the plain MESSAGING database of schema 4 holding one unread message, and sets the
 * encrypted database's user_version to 7. The next use of the messaging service opens that
 * database again. The message must then be found in Bob's inbox, unread, and the plain database
 * file must be gone.
 */
package com.brivolor.android.ui.messaging;

import static com.brivolor.android.ui.messaging.WriteMessageTest.messagingContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.brivolor.android.contacts.Contact;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.service.MessageManager;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.StartTest;
import com.brivolor.android.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages of the old plain database reach the encrypted mailbox when it is upgraded. */
@RunWith(RobolectricTestRunner.class)
public class OldMessagesMoveTest {

	@Test
	public void oldPlainMessagesAppearAfterTheUpgrade() {
		MainActivity main = StartTest.firstStart();
		Contact bob = messagingContact("100200", "Bob");
		// The plain database an older version (schema 4) left behind: one received message (mailbox index 0).
		android.database.sqlite.SQLiteDatabase old = main.openOrCreateDatabase("MESSAGING", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE MESSAGING (_id INTEGER PRIMARY KEY AUTOINCREMENT, PEER_ID INTEGER, MESSAGE_BODY TEXT,"
				+ " READ INTEGER, MAILBOX INTEGER, EXPIRY_TIME DOUBLE, FIELD_DATE_TIME DOUBLE, FIELD_EDITABLE INTEGER,"
				+ " RESERVED_BLOB_01 BLOB)");
		// READ 0 and MAILBOX 0 make the old row an unread received message, and PEER_ID links it
		// to Bob.
		old.execSQL("INSERT INTO MESSAGING (PEER_ID, MESSAGE_BODY, READ, MAILBOX, EXPIRY_TIME, FIELD_DATE_TIME, FIELD_EDITABLE)"
				+ " VALUES (?, 'from the old days', 0, 0, 0, ?, 0)", new Object[] {bob.getId(), System.currentTimeMillis()});
		// Version 4 marks the schema this row layout belongs to.
		old.setVersion(4);
		old.close();
		// The encrypted database as version 7 of the app left it; the app opens it again on its next use.
		SecureContactsDatabase contacts = SecureContactsDatabase.getInstance(main);
		// The encrypted database is opened with the app's own key so its version can be lowered to
		// 7.
		net.sqlcipher.database.SQLiteDatabase db = contacts.getWritableDatabase(contacts.getKey());
		db.execSQL("PRAGMA user_version = 7");
		db.close();

		MessageManager messaging = BrivolorApplication.getService().getMessaging();
		// Counting messages uses the encrypted database again, which brings the old messages in.
		messaging.updateMessageCounts();
		StartTest.settle();
		Cursor inbox = messaging.getFilteredMessagesCursorForContact((byte) 1, bob.getId());
		// The old mailbox index 0 is found under filter 1, the inbox.
		assertEquals(1, inbox.getCount());
		inbox.moveToFirst();
		Message moved = messaging.loadAtCursor(inbox);
		inbox.close();
		assertEquals("from the old days", moved.getBody());
		assertTrue(moved.isInbox());
		assertFalse(moved.isRead());
		// Once moved, the old plain database file no longer exists.
		assertFalse(main.getDatabasePath("MESSAGING").exists());
	}
}

/*
 * Reads every row of the local MESSAGING database and copies it into a caller-supplied SQLCipher
 * database. copyAllTo reopens the helper, snapshots each row into a StoredMessage and posts one
 * MessageWriteTask per row through Platform.post, so the inserts run as separate tasks.
 */
package com.brivolor.android.messaging2;

import android.database.Cursor;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.platform.Platform;

import net.sqlcipher.database.SQLiteDatabase;

public class MessageStore {

    /**
     * StoredMessage reads each of these columns by name, so this projection must include all of
     * them.
     */
    static final String[] messageColumns = {
        "_id",
        "PEER_ID",
        "MESSAGE_BODY",
        "READ",
        "MAILBOX",
        "EXPIRY_TIME",
        "FIELD_DATE_TIME",
        "FIELD_EDITABLE",
        "RESERVED_BLOB_01"};
	private MessagingDbHelper dbHelper;
	
	public static StoredMessage fromCursor(Cursor cursor)
	{
		if (cursor == null) return null;
		return new StoredMessage(cursor);
	}
	
	public MessageStore()
	{
		dbHelper = new MessagingDbHelper(BrivolorApplication.getService());
	}
	
	private void writeMessageAsync(final StoredMessage message, final SQLiteDatabase database)
	{
		Platform.post(new MessageWriteTask(this, message, database));
	}
	
	public void deleteDatabase()
	{
		BrivolorApplication.getService().deleteDatabase("MESSAGING");
	}
	
	public void copyAllTo(final SQLiteDatabase database)
	{
		// Each StoredMessage copies its row's values, so the cursor and helper can be closed while
		// the posted writes are still pending.
		dbHelper.close();
		dbHelper = new MessagingDbHelper(BrivolorApplication.getService());
		android.database.sqlite.SQLiteDatabase localDatabase = dbHelper.getReadableDatabase();
		
		Cursor cursor = localDatabase.query(
			"MESSAGING", 
			messageColumns, 
			null, null, null, null, "FIELD_DATE_TIME DESC", null);
		
		if (cursor.moveToFirst())
		{
			do {
				
				StoredMessage message = fromCursor(cursor);
				writeMessageAsync(message, database);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
	}
}

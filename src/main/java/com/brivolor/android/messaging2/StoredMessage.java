/*
 * Holds a snapshot of one MESSAGING row, read by column name from the cursor's current position.
 * Fields are set only in the constructor and exposed read-only.
 */
package com.brivolor.android.messaging2;

import android.database.Cursor;

import java.util.Date;

public class StoredMessage {
	
	private String body = "";
	private int peerId;
	private long id;
	private boolean read = false;
	private byte mailbox = 4;
	private long expiryTime = 0;
	private long dateTime = -1;
	private boolean editable = true;
	private byte[] reservedBlob = null;
	
	public StoredMessage(Cursor cursor)
	{
		// The MAILBOX integer is narrowed to a byte, so values outside -128..127 wrap.
		mailbox = (byte)cursor.getInt(cursor.getColumnIndex("MAILBOX"));
		body = cursor.getString(cursor.getColumnIndex("MESSAGE_BODY"));
		peerId = cursor.getInt(cursor.getColumnIndex("PEER_ID"));
		id = cursor.getLong(cursor.getColumnIndex("_id"));
		// Both time columns are read as doubles and truncated toward zero to long.
		expiryTime = (long)cursor.getDouble(cursor.getColumnIndex("EXPIRY_TIME"));
		read = (cursor.getInt(cursor.getColumnIndex("READ")) != 0);
		dateTime = (long)cursor.getDouble(cursor.getColumnIndex("FIELD_DATE_TIME"));
		editable = (cursor.getInt(cursor.getColumnIndex("FIELD_EDITABLE")) != 0);
		reservedBlob = cursor.getBlob(cursor.getColumnIndex("RESERVED_BLOB_01"));
	}
	
	public String getBody()
	{
		return body;
	}
	
	public long getPeerId()
	{
		return peerId;
	}
	
	public long getExpiryTime()
	{
		return expiryTime;
	}
	
	public Date getDateTime()
	{
		// Each call returns a new Date, so callers cannot change the stored time.
		return new Date(dateTime);
	}
	
	public byte getMailbox()
	{
		return mailbox;
	}
	
	public boolean isRead()
	{
		return read;
	}
	
	public boolean isEditable()
	{
		return editable;
	}
	
	public byte[] getReservedBlob()
	{
		return reservedBlob;
	}
}

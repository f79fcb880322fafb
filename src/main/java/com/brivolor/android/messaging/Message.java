/*
 * Holds one message's fields in memory and moves them between a database cursor, an Android Parcel
 * and the UI. Every constructor first sets the same defaults, then either takes a negative
 * temporary id and the current time or loads stored columns. The static factories build outgoing
 * copies, failure notices and local inbox messages on top of the no-argument constructor. The
 * mailbox byte selects the folder tested by the isX methods: 1 inbox, 2 outbox, 4 draft, 8 sent,
 * 16 failed. Expiry is derived in setDateTime and checked in shouldDiscard.
 */
package com.brivolor.android.messaging;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivolor.android.DeleteSendOption;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.ConnectionState;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.ripm.FeatureSet;
import com.brivolor.model.Result;

import java.util.Date;

/**
 * Message class that wraps the underlying database entity.
 * Holds in-memory message details for passing to the UI for
 * display.
 */
public class Message implements Parcelable {

	public static final Creator CREATOR = new MessageCreator();
	/**
	 * Shared counter for temporary ids: it starts at -1 and is decremented under the Message.class
	 * lock, so unsaved messages get -1, -2, -3 and so on, each different.
	 */
	private static long nextTempId = -1;
	private long bumpedTime;
	private byte[] reservedBlob;
	private String body;
	private long messageId;
	private Contact contact;
	private boolean notified;
	private long expiryTime;
	private long dateTime;
	private byte mailbox;
	private boolean read;
	private long failureTime;
	private boolean editable;

	public Message() {

		// Defaults: mailbox 4 makes a new message a draft for isDraft, and dateTime -1 is replaced
		// below.
		body = "";
		read = false;
		mailbox = 4;
		expiryTime = 0;
		dateTime = -1;
		bumpedTime = 0;
		editable = true;
		reservedBlob = null;
		notified = false;

		// A created message is expected to be created right
		// before being sent or debatably something to be composed
		// or displayed to the user prior to it being sent.
		// Set it to the current time.
		synchronized (Message.class) {
			// Reading and decrementing the counter inside the class lock keeps two threads from
			// getting the same temporary id.
			messageId = nextTempId--;

			// dateTime is set directly rather than through setDateTime, so expiryTime stays 0,
			// which shouldDiscard treats as try-once, until setDateTime is called.
			dateTime = new Date().getTime();
			setBumpedTime(0);
			setFailureTime(0);
		}
	}

	/**
	 * Builds the Contact from fixed column positions 1 and 11 to 18 of a joined row, then reads
	 * the message columns by name; the cursor must already be on a row.
	 */
	public Message(Cursor cursor) {

		body = "";
		read = false;
		mailbox = 4;
		expiryTime = 0;
		dateTime = -1;
		bumpedTime = 0;
		editable = true;
		reservedBlob = null;
		notified = false;

		ContactStore callerStore = BrivolorApplication.getService().getContacts();

		long contactId = cursor.getLong(1);
		String firstName = cursor.getString(11);
		String lastName = cursor.getString(12);
		String sipNumber = cursor.getString(13);

		FeatureSet fs = null;
		// A null feature-set blob leaves fs null instead of being parsed.
		byte[] featureSetBytes = cursor.getBlob(14);
		if (featureSetBytes != null)
			fs = FeatureSet.fromBytes(featureSetBytes);

		byte[] remoteKey = cursor.getBlob(15);
		String serviceHost = cursor.getString(16);
		// Any non-zero short counts as a new message.
		boolean newMessage = cursor.getShort(17) == 0 ? false : true;
		int keyExchState = cursor.getInt(18);

		Contact contact = new Contact(contactId, firstName, lastName, sipNumber, fs, callerStore, remoteKey,
				serviceHost, newMessage, keyExchState);
		loadFromCursor(cursor, contact);

		return;
	}

	public Message(Cursor cursor, Contact contact) {
		body = "";
		read = false;
		mailbox = 4;
		expiryTime = 0;
		dateTime = -1;
		bumpedTime = 0;
		editable = true;
		reservedBlob = null;
		notified = false;

		loadFromCursor(cursor, contact);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
	 * every later value.
	 */
	Message(Parcel parcel) {
		body = "";
		read = false;
		mailbox = 4;
		expiryTime = 0;
		dateTime = -1;
		bumpedTime = 0;
		editable = true;
		reservedBlob = null;
		notified = false;

		messageId = parcel.readLong();
		contact = parcel.readParcelable(Contact.class.getClassLoader());
		body = parcel.readString();
		mailbox = parcel.readByte();
		expiryTime = parcel.readLong();
		dateTime = parcel.readLong();
		bumpedTime = parcel.readLong();
		failureTime = parcel.readLong();

		int bytesLength;
		// A length of -1 marks a null blob and leaves reservedBlob null; notified is not parceled,
		// so it comes back false.
		if ((bytesLength = parcel.readInt()) > -1) {
			reservedBlob = new byte[bytesLength];
			parcel.readByteArray(reservedBlob);
		}
		byte b = parcel.readByte();

		// Bit 0 restores read and bit 1 editable; for example byte 3 gives both true, byte 2 gives
		// editable only.
		read = (b & 0x1) != 0;
		editable = (b & 0x2) != 0;
	}

	/**
	 * Like the no-argument constructor, a temporary draft with the current time, but with the
	 * contact attached.
	 */
	public Message(Contact contact) {
		body = "";
		read = false;
		mailbox = 4;
		expiryTime = 0;
		dateTime = -1;
		bumpedTime = 0;
		editable = true;
		reservedBlob = null;
		notified = false;

		this.contact = contact;

		synchronized (Message.class) {
			messageId = nextTempId--;

			dateTime = new Date().getTime();
			setBumpedTime(0);
			setFailureTime(0);
		}
	}

	public static byte readMailbox(Cursor cursor) {
		// The int column is narrowed to a byte; the mailbox codes used here, 1 to 16, fit.
		return (byte) cursor.getInt(cursor.getColumnIndex("MAILBOX"));
	}

	public static Message createOutgoingCopy(Message message) {
		// The copy gets its own temporary id; mailbox 8 makes isSent true, and setDateTime stamps
		// the current time and recomputes expiry from the settings.
		Message copy = new Message();

		copy.setMailbox((byte) 8);
		copy.setRead(true);
		copy.setContact(message.getContact());

		// With the Header option only the header is kept, without the body text.
		copy.setBody((MessageSettings.getDeleteSendOption() == DeleteSendOption.Header) ? "" : message.getBody());

		copy.setDateTime(new Date());

		copy.setEditable(true);

		return copy;
	}

	public static final Message createSessionNotice(Result result, Message original) {
		Contact contact = original.getContact();

		Message noticeMsg = new Message();

		noticeMsg.setContact(contact);
		// Mailbox 16 makes isFailed true; the body comes from the original, and the failure time
		// from the timestamp of the result's binary form.
		noticeMsg.setMailbox((byte) 16);
		noticeMsg.setBody(original.getBody());
		noticeMsg.setFailureTime(result.toBinary().getTimestamp());
		noticeMsg.setDateTime(new Date());

		return noticeMsg;
	}

	private void loadFromCursor(Cursor cursor, Contact c) {
		mailbox = readMailbox(cursor);
		body = cursor.getString(cursor.getColumnIndex("MESSAGE_BODY"));
		contact = c;
		messageId = readId(cursor);
		// Time columns are read as doubles and truncated to long; notified has no column, so it
		// keeps its false default.
		expiryTime = (long) cursor.getDouble(cursor.getColumnIndex("EXPIRY_TIME"));
		// Any non-zero value counts as read; FIELD_EDITABLE below uses the same rule.
		read = cursor.getInt(cursor.getColumnIndex("READ")) != 0;
		dateTime = (long) cursor.getDouble(cursor.getColumnIndex("FIELD_DATE_TIME"));
		bumpedTime = (long) cursor.getDouble(cursor.getColumnIndex("FIELD_BUMPED_TIME"));
		failureTime = (long) cursor.getDouble(cursor.getColumnIndex("FIELD_FAILURE_TIME"));
		editable = cursor.getInt(cursor.getColumnIndex("FIELD_EDITABLE")) != 0;
		reservedBlob = cursor.getBlob(cursor.getColumnIndex("RESERVED_BLOB_01"));
	}

	public static long readId(Cursor cursor) {
		return cursor.getLong(cursor.getColumnIndex("_id"));
	}

	/**
	 * Create a local inbox message tied to the system contact.
	 */
	public static final Message createLocalMessage(String msgBody) {
		Message msg = new Message();
		msg.setContact(BrivolorApplication.getService().getContacts().findByNumber("FFFFFF"));

		msg.setMailbox((byte) 1);
		msg.setBody(msgBody);
		msg.setDateTime(new Date());

		return msg;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMailbox(byte mailbox) {
		this.mailbox = mailbox;
	}

	public void setFailureTime(long failureTimeInMillis) {
		this.failureTime = failureTimeInMillis;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Sets the time information for this Message. It also determines the
	 * expiry time by adding the message expiry setting, if set.
	 */
	public void setDateTime(Date date) {
		// Example: a date of 1000000 ms with an expiry setting of 60000 gives expiryTime 1060000;
		// a setting of 0 gives expiryTime 0, which shouldDiscard reads as try-once.
		dateTime = date.getTime();
		int expiry = MessageSettings.getMessageExpiry();

		if (expiry != 0) {
			expiryTime = dateTime + expiry;
		} else {
			expiryTime = 0L;
		}
	}

	public void setRead(boolean value) {
		read = value;
	}

	public void setReservedBlob(byte[] reservedBlob) {
		this.reservedBlob = reservedBlob;
	}

	public String getBody() {
		return body;
	}

	public void setBumpedTime(long bumpedTime) {
		this.bumpedTime = bumpedTime;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public Contact getContact() {
		return contact;
	}

	/**
	 * All temporary ids are -1 or below, so the first stored id assigned replaces one and any
	 * later call leaves it unchanged.
	 */
	public void assignMessageId(long id) {
		// Only set the id if it is not set already.
		if (messageId <= -1)
			messageId = id;
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns a new Date on each call; a failure time of 0 gives the epoch.
	 */
	public Date getFailureDate() {
		return new Date(failureTime);
	}

	public Date getBumpedDate() {
		return new Date(bumpedTime);
	}

	public long getBumpedTime() {
		return bumpedTime;
	}

	/**
	 * Stamps bumpedTime with the current time in milliseconds.
	 */
	public void bump() {
		setBumpedTime(new Date().getTime());
	}

	/**
	 * Checks to see if the message is allowed to expire and if the message has
	 * indeed expired.
	 */
	public boolean shouldDiscard() {

		boolean discard = false;
		long currentTime = new Date().getTime();

		// With expiryTime 0 the message is discarded only when the connection is not ONLINE;
		// otherwise it is discarded once now reaches expiryTime, so expiryTime 1500 with now 1500
		// gives true and now 1499 gives false.
		if (expiryTime == 0) {
			// The message is set to try once.
			// Send it if we are online.

			if (BrivolorApplication.getService().getConnection().getConnectionState() != ConnectionState.ONLINE) {
				Logger.debug("Message is set to try once and we are not online so just throw it away");
				discard = true;
			}

		} else if (currentTime >= expiryTime) {
			// The message has expired.
			Logger.debug("Message has expired and needs to be thrown away");
			discard = true;
		}

		return discard;
	}

	public Date getDateTime() {
		return new Date(dateTime);
	}

	public byte getMailbox() {
		return mailbox;
	}

	public boolean isOutbox() {
		return mailbox == 2;
	}

	public boolean isRead() {
		return read;
	}

	public boolean isEditable() {
		return editable;
	}

	public byte[] getReservedBlob() {
		return reservedBlob;
	}

	public boolean isSent() {
		return mailbox == 8;
	}

	public boolean isFailed() {
		return mailbox == 16;
	}

	public boolean isDraft() {
		return mailbox == 4;
	}

	public boolean isInbox() {
		return mailbox == 1;
	}

	// A temporary message has not been given a stored id yet.
	public boolean isTemporary() {
		return messageId <= -1;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Write order must mirror Message(Parcel); the contact is written with writeParcelable and
		// flags 0.
		parcel.writeLong(messageId);
		parcel.writeParcelable(contact, 0);
		parcel.writeString(body);
		parcel.writeByte(mailbox);
		parcel.writeLong(expiryTime);
		parcel.writeLong(dateTime);
		parcel.writeLong(bumpedTime);
		parcel.writeLong(failureTime);

		// A length of -1 stands for a null blob, which keeps it apart from an empty array of
		// length 0.
		if (reservedBlob != null) {
			parcel.writeInt(reservedBlob.length);
			parcel.writeByteArray(reservedBlob);
		} else {
			parcel.writeInt(-1);
		}

		// Packs read into bit 0 and editable into bit 1; read true with editable false writes 1.
		parcel.writeByte((byte) ((read ? 1 : 0) | ((editable ? 2 : 0))));
	}
}

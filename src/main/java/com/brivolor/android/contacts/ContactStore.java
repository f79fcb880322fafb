/*
 * Keeps the app's secure contacts in an encrypted SQLite table and reads them back through a view
 * that adds per-contact conversation counters. Rows come out as Android cursors or Contact
 * objects. Alongside the table it holds an in-memory Vector of Contact objects, guarded by lock,
 * that the lookup methods search before they go to the database. It also turns contacts into AVP
 * message lists and back for file and over-the-air transfer. Schema creation and upgrade are
 * static helpers run by the database helper. getCount caches a row count until invalidate marks it
 * stale.
 */
package com.brivolor.android.contacts;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.telephony.PhoneNumberUtils;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.NativeAppsIntegration;
import com.brivolor.android.nativeapps.WipeOption;
import com.brivolor.android.service.BrivolorService;
import com.brivolor.android.service.SecureContactsDatabase;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.contacts.EditContactActivity;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.ccore.CCoreApi;
import com.brivolor.ccore.KeyBlock;
import com.brivolor.model.Descriptor;
import com.brivolor.platform.Platform;
import com.brivolor.callstate.CallerId;
import com.brivolor.avp.AvpItem;
import com.brivolor.avp.AvpMessage;
import com.brivolor.avp.AvpMessageFactory;
import com.brivolor.avp.AvpMessageList;
import com.brivolor.avp.BinaryAvpItem;
import com.brivolor.avp.StringAvpItem;
import com.brivolor.avp.Unsigned32AvpItem;
import com.brivolor.ripm.FeatureSet;

import java.io.File;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.Vector;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class ContactStore {
	
	private static final byte[] EMPTY_PEER_ID = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Column order of the view projection; addCursorRow, search and queryVisible read rows by
	 * these indices, so any change here must be made in those readers too.
	 */
	private static final String[] COLUMNS = new String[16];
	
	static{
		COLUMNS[0] = "_id";
		COLUMNS[1] = "PEER_ID";
		COLUMNS[2] = "FIRST_NAME";
		COLUMNS[3] = "LAST_NAME";
		COLUMNS[4] = "SECURE_NUMBER";
		COLUMNS[5] = "NUMBER_WITHHELD";
		COLUMNS[6] = "LAST_CALL_AUTH";
		COLUMNS[7] = "RIPM_SERVER";
		COLUMNS[8] = "SIPM_HOST";
		COLUMNS[9] = "RIPM_FEATURES";
		COLUMNS[10] = "CALL_ID";
		COLUMNS[11] = "LAST_UPDATE";
		COLUMNS[12] = "NEW_UNREAD_MSG";
		
		//counters joined from VIEW_CONVERSATIONS_COUNTERS
		COLUMNS[13] = "NO_MSG";
		COLUMNS[14] = "NO_FAILED_MSG";
		COLUMNS[15] = "NO_NEW_MSG";
	} 
	
	/**
	 * Used as the Android context for strings, intents and activity starts, and as the source of
	 * the contacts transfer object.
	 */
	BrivolorService service;
	
	private ContactsAdapter listLoader;
	/**
	 * ContactActionListener instances told about busy state and data changes; addListener keeps
	 * out duplicates.
	 */
	private Vector listeners = new Vector();
	private final SecureContactsDatabase dbHelper;

	/**
	 * Starts true so the first getCount runs a query; invalidate sets it again.
	 */
	private boolean cacheDirty = true;
	private int count = 0;
	/**
	 * In-memory Contact cache; every read or change in this class is synchronized on lock.
	 */
	private Vector contacts = new Vector();
	/**
	 * Public so that code outside this class can hold the same monitor while it walks the cache.
	 */
	public Object lock = new Object();

	public ContactStore(BrivolorService service, SecureContactsDatabase secureContactsDatabase) {
		this.dbHelper = secureContactsDatabase;
		this.service = service;
	}
	
	/**
	 * Returns how many entries were stored; entries that are skipped or that throw are not
	 * counted, and one failing entry does not stop the loop.
	 */
	int importContacts(AvpMessageList contacts, CCoreApi ccore, boolean overwrite) throws java.io.IOException {
		int cnt = 0;
		
		// With overwrite, the table and the key store are wiped before any entry is read, so the
		// import replaces all existing contacts.
		if (overwrite){
			resetDatabase();
		}
		
		int messageCount = contacts.size();
		
		for(int i = 0; i < messageCount; i++) {
			AvpMessage message = contacts.getMessage(i);
			AvpItem peerId = message.findAvp((byte) 13);
			AvpItem firstName = message.findAvp((byte) 14);
			AvpItem lastName = message.findAvp((byte) 15);
			AvpItem secureNum = message.findAvp((byte) 16);
			AvpItem numberWithheld = message.findAvp((byte) 17);
			AvpItem rsa = message.findAvp((byte) 18);
			AvpItem ec = message.findAvp((byte) 19);
			AvpItem features = message.findAvp((byte) 20);
			AvpItem sipmHost = message.findAvp((byte) 23);
			AvpItem lastUpdate = message.findAvp((byte) 28);

			// Peer ID, the two public keys, the host and the last-update time are optional; an
			// entry missing any of the five fields checked here is skipped.
			if (firstName == null || lastName == null || secureNum == null || numberWithheld == null || features == null) {
				Logger.errorMessage("Import contact: Entry is malformed. Skipping...");
				continue;
			}
			
			if (secureNum.toString().equals(GeneralSettings.getMyNumber())){
				Logger.debug("Skipping own number import");
				continue;
			}
			
			try {
				Contact c = new Contact(this);
				CallerId callerId;
				// Only the lowest bit of the withheld value counts: 3 gives withheld, 2 gives not
				// withheld.
				callerId = new CallerId(secureNum.getString(), (numberWithheld.getUnsigned32() & 1L) != 0L);
				c.setCallee(callerId);
				c.setFirstName(firstName.getString());
				c.setLastName(lastName.getString());

				if (peerId != null) {
					c.setRemoteKey(new KeyBlock(peerId.getOctets()));
				}

				c.setCallInfo( FeatureSet.fromBytes(features.getOctets()));

				if (sipmHost != null){
					c.setSipmHost(sipmHost.getString());
				}

				if (lastUpdate != null){
					c.setLastUpdate(lastUpdate.getUnsigned32());
				}
				
				Contact contact = findByNumber(c.getCallee().getNumber());
				
				removeFromCache(c);

				if (contact != null){
					// A stored contact with the same description and a last update at least as new
					// wins; for example, stored 200 against imported 150 skips the entry, while
					// imported 250 goes on.
					if (contact.getDescription().equals(c.getDescription()) && contact.getLastUpdate() >= c.getLastUpdate()){
						continue; //no need to update
					}
					
					// Reusing the stored row's id lets store act on the existing row rather than
					// adding a second one for the same number.
					c.setId(contact.getId());
				}
				
				// Keys are set only when both are present; if setPublicKeys throws, the error is
				// logged and the contact is still stored.
				if (c != null && rsa != null && ec != null) {
					try {
						ccore.setPublicKeys(c.getLocalKey(), rsa.getOctets(), ec.getOctets());
					} catch (Exception e) {
						Logger.errorMessage("ccore.setPublicKeys called for an untrused contact name="+firstName + " " + lastName);
					}
				}
				
				c.store(false);
				cnt++;
				Logger.debug("Imported Contact: " + cnt);
			} catch (Exception e) {
				Logger.errorMessage("Error importing contact: " + e.getMessage());
			}
		}

		return cnt;
	}

	/**
	 * Returns null when the query yields no rows, otherwise a cursor already on the first row; the
	 * caller must close it.
	 */
	private Cursor queryContacts(String selection, String[] selectionArgs, String[] projection) {
		Cursor c = null;
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables("VIEW_CONTACTS_WITH_CONVERSATION");
		c = query.query(dbHelper.getReadableDatabase(dbHelper.getKey()), projection, selection, selectionArgs, null, null, null);
		if (c != null) {
			if (!c.moveToFirst()){
				c.close();
				c = null;
			} 
		}
		return c;
	}
	
	/**
	 * Leaves the cursor on the first row whose number equals number. If no row matches, the last
	 * moveToNext fails and leaves the cursor after the last row, which findByCallId checks.
	 */
	private void seekToNumber(Cursor cursor, String number) { 
		if (!cursor.moveToFirst()){
			Logger.errorMessage("the cursor is empty in strictFindByNumber");
		} else {
			while(!Contact.numberFromCursor(cursor).equals(number)){
				if (!cursor.moveToNext()) {
					break;
				}
			}
		}
	}
	
	// copies the current row of cursor (in COLUMNS order) into matrixCursor
	private void addCursorRow(ContactCursor matrixCursor, Cursor cursor){
		matrixCursor.addRow(new Object[]{
			cursor.getInt(0),
			cursor.getBlob(1),
			cursor.getString(2),	
			cursor.getString(3),
			cursor.getString(4),
			cursor.getInt(5),
			cursor.getString(6),
			cursor.getString(7),
			cursor.getString(8),
			cursor.getBlob(9),
			cursor.getString(10),
			cursor.getString(11),
			cursor.getString(12),
			cursor.getString(13),
			cursor.getString(14),
			cursor.getString(15)
		});
	}

	/**
	 * Creates the table only if it does not exist and then adds the switch row. The UNIQUE
	 * constraint on SECURE_NUMBER allows one row per number. SQL errors are logged, not thrown.
	 */
	static public void createTable(SQLiteDatabase db) {
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS SecureContacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "PEER_ID TEXT(8), "
					+ "FIRST_NAME TEXT(50), "
					+ "LAST_NAME TEXT(50), "
					+ "SECURE_NUMBER TEXT(16), " 
					+ "NUMBER_WITHHELD INTEGER, "
					+ "RSA_PUB_KEY BLOB, "
					+ "ECDSA_PUB_KEY BLOB, "
					+ "LAST_CALL_AUTH TEXT(50), "
					+ "RIPM_SERVER TEXT(10), " 
					+ "SIPM_HOST TEXT(255), " 
					+ "RIPM_FEATURES BLOB, "
					+ "RESERVED_BLOB_01 BLOB, "
					+ "RESERVED_BLOB_02 BLOB, "
					+ "RESERVED_BLOB_03 BLOB, "
					+ "FIELD_RESERVED_STR_01 TEXT(50), "
					+ "CALL_ID TEXT(6), "
					+ "LAST_UPDATE INTEGER, "
					+ "NEW_UNREAD_MSG INTEGER, "
					+ " UNIQUE(SECURE_NUMBER));");
			insertSwitchContact(db);
		} catch (SQLException e){
			Logger.error("Exception creatingSecureContacts table", e);
		}
	}

	/**
	 * Cases fall through on purpose: from version 4 the upgrade adds CALL_ID, adds the switch row,
	 * then adds LAST_UPDATE; from 5 only the last two steps run; versions 0 to 3 rebuild the table
	 * from scratch. Errors are logged, not thrown.
	 */
	public static void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion){
		Platform.setDebug(oldVersion < 7);
		int upgradeVersion = oldVersion;
		try{
			switch(upgradeVersion) {
				case 0:
				case 1:
				case 2:
				case 3:
					db.execSQL("DROP TABLE IF EXISTS SecureContacts");
					createTable(db);
					break;
				case 4:
					String newTable = "SecureContacts";
					// The CALL_ID column and its backfill run in one transaction, so a failure
					// rolls back both.
					db.beginTransaction();
					try{
						ContentValues cv;
						db.execSQL("ALTER TABLE SecureContacts ADD CALL_ID TEXT(6);");
						
						final String where = "_id = ?";
						// Grouped and ordered by SECURE_NUMBER, so each distinct number gets its
						// CALL_ID from toCallId once.
						Cursor c = db.query(newTable, new String[] {"_id", "PEER_ID", "FIRST_NAME", "LAST_NAME", "SECURE_NUMBER"}, null, null, "SECURE_NUMBER", null, "SECURE_NUMBER");
						try{
							c.moveToFirst();
							String[] whereArgs = new String[1];
							while (!c.isAfterLast()){
								cv = new ContentValues();
								cv.put("CALL_ID", toCallId(c.getString(4)));
								whereArgs[0] = Long.toString(c.getLong(0));
								db.update(newTable, cv, where, whereArgs);
								c.moveToNext();
							}
						} finally {
							if (c != null) {
								c.close();
							}
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				case 5:
					ContactStore.insertSwitchContact(db);
				case 6:
					db.execSQL("ALTER TABLE SecureContacts ADD LAST_UPDATE INTEGER;");
					break;
				default:
					Logger.errorMessage("This function should not be called for version higher than 6");
			}
		} catch (Exception e) {
			Logger.error("Exception in ContactsStore.upgradeDatabase", e);
		}
	}

	/**
	 * Any failure, such as the column already existing, is ignored.
	 */
	static public void addUnreadMsgColumn(SQLiteDatabase db){
		try{
			db.execSQL("ALTER TABLE SecureContacts ADD NEW_UNREAD_MSG INTEGER;");
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the row whose SECURE_NUMBER is "FFFFFF"; the listing queries leave that number out.
	 * Its host comes from the current server settings at insert time.
	 */
	static public void insertSwitchContact(SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("FIRST_NAME", Platform.getErrorText(StringResources.app_name));
		values.put("LAST_NAME", Platform.getErrorText(StringResources.switch_));
		values.put("SECURE_NUMBER", "FFFFFF");
		values.put("NUMBER_WITHHELD", 1);
		values.put("PEER_ID", new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		values.put("LAST_CALL_AUTH", "FFFFFFFF");

		values.put("SIPM_HOST", ServerSettings.getSipmHost());
		values.put("CALL_ID", toCallId("FFFFFF"));

		values.putNull("RIPM_SERVER");

		FeatureSet fs = new FeatureSet();
		values.put("RIPM_FEATURES", fs.toBytes());
		long rowId = db.insert("SecureContacts", "LAST_CALL_AUTH", values);
		Logger.debug("INSERTED new Switch Contacts. Id == " + rowId);
	}

	private Cursor queryById(long id) {
		return queryContacts("_id = ?", new String[]{Long.toString(id)}, COLUMNS);
	}

	/**
	 * Gives the first six characters of the stripped, reversed number when the address is longer
	 * than five characters and passes isGlobalPhoneNumber; otherwise it returns the address
	 * unchanged. For example, "5550123456" gives "654321", while "1234" stays "1234". Two numbers
	 * that end in the same six digits get the same call ID.
	 */
	public static String toCallId(String address) {
		String callId = address;
		if ((address.length() > 5) && (PhoneNumberUtils.isGlobalPhoneNumber(address))) {
			callId = PhoneNumberUtils.getStrippedReversed(address).substring(0, 6);
		}
		return callId;
	}

	static public void createView(SQLiteDatabase db) {
		// The left join keeps contacts that have no conversation; their three counters are then
		// null. The join matches SecureContacts._id, not the contact's PEER_ID column.
		db.execSQL("CREATE VIEW IF NOT EXISTS VIEW_CONTACTS_WITH_CONVERSATION "
					+ "AS SELECT "
					+ " SecureContacts.*, "
					+ "NO_MSG, " 
					+ "NO_FAILED_MSG, "
					+ "NO_NEW_MSG" 
					+ " FROM SecureContacts"
					+ " LEFT JOIN " 
					+ " VIEW_CONVERSATIONS_COUNTERS" 
					+ " ON SecureContacts._id=" 
					+ "VIEW_CONVERSATIONS_COUNTERS.PEER_ID");
	}
	
	static private String stripAccents(final String s)
	{
	        // NFD splits an accented letter into its base letter and a combining mark, and the
	        // regex then removes the marks, so "noël" becomes "noel".
	        String result = Normalizer.normalize(s, Normalizer.Form.NFD);
	        result = result.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	        return result;
	}
	
	private void refreshCount() {
		// Counts what queryAll returns: one row per number, without the switch row, and limited to
		// the current host when settings are disabled.
		Cursor cursor = queryAll();
		count = cursor.getCount();
		cursor.close();
		cacheDirty = false;
	}

	public int getCount() {
		if (cacheDirty)
			refreshCount();
		return count;
	}

	/**
	 * With an empty constraint the database cursor is returned as is. Otherwise matching rows are
	 * copied into an in-memory ContactCursor and the database cursor is closed.
	 */
	public Cursor search(CharSequence constraint) {
	    Cursor unfilteredCursor = null;
	    SQLiteDatabase database = dbHelper.getWritableDatabase(dbHelper.getKey());
	    // In the disabled state only contacts on the current host are listed.
	    if (GeneralSettings.isDisabled()){
	    	unfilteredCursor = database.query("VIEW_CONTACTS_WITH_CONVERSATION", 
					COLUMNS, 
					"SECURE_NUMBER != ? AND SIPM_HOST = ?", //won't include switch and remote
					new String[] {"FFFFFF", ServerSettings.getSipmHost()}, 
					"SECURE_NUMBER", 
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
	    } else {
		    unfilteredCursor = database.query("VIEW_CONTACTS_WITH_CONVERSATION", 
					COLUMNS, 
					"SECURE_NUMBER != ?", //won't include switch
					new String[]{"FFFFFF"}, 
					"SECURE_NUMBER", 
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
	    }

	    String constraintLowerCase = constraint.toString().toLowerCase();
	    Cursor c = null;
	    if (!constraintLowerCase.isEmpty()) {
	    	c = new ContactCursor(COLUMNS);
		    if (unfilteredCursor.moveToFirst()){
		        do {
		        	String firstAndLastLowerCase = (unfilteredCursor.getString(2) + " " + unfilteredCursor.getString(3)).toLowerCase();
		            // The constraint itself is only lowercased, not stripped, so "noel" and "noël"
		            // both match the name "Noël", but "noël" does not match "Noel".
		            if (firstAndLastLowerCase.contains(constraintLowerCase) || stripAccents(firstAndLastLowerCase).contains(constraintLowerCase)) {
		            	addCursorRow((ContactCursor)c, unfilteredCursor);
		            }
		        } while (unfilteredCursor.moveToNext());
		    }
	    	unfilteredCursor.close();
	    } else {
	    	c = unfilteredCursor;
	    }
	    
	    return c;
	
	}

	public Contact findById(long id) {
		Contact c = null;
		Cursor cursor = queryById(id);
		if (cursor != null) {
			Platform.setDebug(cursor.getCount()==1);
			c = contactFromCursor(cursor);
			cursor.close();
		}
		return c;
	}
	
	/**
	 * Builds the Contact from the cursor's current row; a null cursor gives null.
	 */
	public Contact contactFromCursor(Cursor cursor) {
		return (cursor==null) ? null : new Contact(cursor, this);
	}

	public Contact findBySecureNumber(CallerId number) {
		Contact contact = null;
		final String selection = "SECURE_NUMBER = ? ";
		String[] selectionArgs = {number.getNumber()};
		Cursor cursor = null;
		try {
			cursor = queryContacts(selection, selectionArgs, COLUMNS);
			if (cursor != null) {
				Platform.setDebug(cursor.getCount()==1);
				contact = contactFromCursor(cursor);
			}
		} catch (Exception e) {
			Logger.error("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

	/**
	 * The number is reduced with toCallId first, so several rows can share a CALL_ID; only then is
	 * the exact number sought, and null is returned if none of them has it.
	 */
	public Contact findByCallId(String number) {
		Contact contact = null;
		final String selection = "CALL_ID = ? ";
		String[] selectionArgs = {toCallId(number)};
		Cursor cursor = null;
		try {
			cursor = queryContacts(selection, selectionArgs, COLUMNS);
			if (cursor != null) {
				if (cursor.getCount() > 1) {
					seekToNumber(cursor, number);
				}
				if (!cursor.isAfterLast()){
					contact = contactFromCursor(cursor);
				}
			}
		} catch (Exception e) {
			Logger.error("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}
	
	/**
	 * The adapter is built once; LAYOUT is used only on the first call and later values are
	 * ignored.
	 */
	public ContactsAdapter getLoader(int LAYOUT) {
		if (listLoader == null) {
			if ((listLoader != null) && 
					(listLoader.getCursor() != null) && 
					(!listLoader.getCursor().isClosed())){
				listLoader.getCursor().close();
			}
			listLoader = new ContactsAdapter(this, service, LAYOUT, null, true);
		}
		return listLoader;
	}

	/**
	 * Returns null when there are no contacts to export, not an empty list. Each message gets the
	 * same item codes that importContacts reads, plus one fixed string item.
	 */
	public AvpMessageList exportContacts(CCoreApi ccore, boolean includeMessageId) {
		AvpMessageList messages = null;
		Cursor cursor = queryAll();
		if (cursor.moveToFirst()) {
			messages = new AvpMessageList();
			do {
				Contact contact = contactFromCursor(cursor);
				BinaryAvpItem publicKeyBlock;
				KeyBlock peerKeyBlock = contact.getLocalKey();

				Logger.debug("Exporting: " + contact.getName());
				AvpMessage avpMessage = AvpMessageFactory.createWithId(includeMessageId);

				// A contact with no key block is sent with EMPTY_PEER_ID in place of the key.
				publicKeyBlock = new BinaryAvpItem((byte) 13, peerKeyBlock != null ? peerKeyBlock.getBytes() : EMPTY_PEER_ID);
				avpMessage.addAvp(publicKeyBlock);
				StringAvpItem firstName = new StringAvpItem((byte) 14, contact.getFirstName());

				avpMessage.addAvp(firstName);
				StringAvpItem lastName = new StringAvpItem((byte) 15, contact.getLastName());

				avpMessage.addAvp(lastName);
				CallerId callee = contact.getCallee();
				long numberWithheld = callee.isWithheld() ? 1 : 0;
				StringAvpItem secureNumber = new StringAvpItem((byte) 16, callee.getNumber());

				avpMessage.addAvp(secureNumber);

				Unsigned32AvpItem numberWithheldAvp = new Unsigned32AvpItem((byte) 17, numberWithheld);
				avpMessage.addAvp(numberWithheldAvp);

				// Both public keys are sent only when the key store holds both of them for this
				// key block.
				if ((peerKeyBlock != null) && (ccore.getRSAPublicKey(peerKeyBlock) != null) && (ccore.getECPublicKey(peerKeyBlock) != null)) {
					BinaryAvpItem rsaPublicKeyItem = new BinaryAvpItem((byte) 18, ccore.getRSAPublicKey(peerKeyBlock));
					avpMessage.addAvp(rsaPublicKeyItem);
					BinaryAvpItem ecdsaPublicKeyItem = new BinaryAvpItem((byte) 19, ccore.getECPublicKey(peerKeyBlock));
					avpMessage.addAvp(ecdsaPublicKeyItem);
				}

				StringAvpItem sipUri = new StringAvpItem((byte) 21, "000000");

				avpMessage.addAvp(sipUri);

				BinaryAvpItem featuresItem = new BinaryAvpItem((byte) 20, contact.getCallInfo().toBytes());
				avpMessage.addAvp(featuresItem);

				long lastUpdate = contact.getLastUpdate();
				// A zero last-update time is replaced by the current UTC time in seconds, for
				// example 1234567890123 ms gives 1234567890. The value is set only on this
				// in-memory contact, since this method never calls store.
				if (lastUpdate == 0l) {
					Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					lastUpdate = calendar.getTime().getTime() / 1000;
					contact.setLastUpdate(lastUpdate);
				}
				Unsigned32AvpItem lastUdateAvp = new Unsigned32AvpItem((byte) 28, lastUpdate);
				avpMessage.addAvp(lastUdateAvp);

				messages.addMessage(avpMessage);

				// The loop advances here and tests isAfterLast at the bottom, so the last row is
				// exported before the loop ends.
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
		}
		cursor.close();
		
		return messages;
	}

	public void showDeleteDialog(Contact contact) {
        String message = String.format(service.getString(StringResources.dlg_text_delete_contact), contact.getName());
		new ContactActionItem(this, DrawableIds.buddy_remove, service.getString(StringResources.dlg_title_delete_contact), message, contact).show();
	}
	
	public void addListener(ContactActionListener listener) {
		if (!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	public void removeListener(ContactActionListener listener) {
		listeners.remove(listener);
	}

	public void exportOta(ContactImportTask callback) {

		Logger.debug("Exporting contacts OTA");
		// The export runs even when a transfer is already in progress; in that case the result is
		// not sent and the callback is not handed on.
		AvpMessageList avpList = exportContacts(BrivolorApplication.getService().getCCore(), true);
		if (!service.getContactsTransfer().isTransferring()) {
			// The running flag is set before the transfer starts, so a second request sees it at
			// once.
			GeneralSettings.setTransferRunning(true);
			service.getContactsTransfer().backupOta(avpList, new ContactSyncCallback(this, callback));
		}
	}
	
	/**
	 * Runs later through Platform.post, so the contact still exists when this returns.
	 */
	public void deleteContact(Descriptor contact, boolean notifyNative) {
		Platform.post(new ContactClearHistoryTask(this, contact, notifyNative));
	}

	public void exportToFile(File outfile, String password, ContactImportTask callback) {
		Logger.debug("Exporting contacts to : " + outfile.getAbsolutePath());
		if (!service.getContactsTransfer().isTransferring()) {
			GeneralSettings.setTransferRunning(true);
			service.getContactsTransfer().exportContacts(this, outfile, password, new ContactActionCallback(this, callback));
		}
	}
	
	public void searchAsync(String constraint, ContactHandler callback) {
		Platform.post(new ContactLoadTask(this, constraint, callback));
	}

	/**
	 * Sets the busy flag on every listener, in the order they were added.
	 */
	public void notifyListeners(boolean busy) {
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			ContactActionListener contactActionListener =  (ContactActionListener) i.next();
			contactActionListener.setBusy(busy);
		}
	}
	
    /**
     * Keeps only rows whose NUMBER_WITHHELD is zero and whose feature set passes
     * hasFeaturesFor(2). The result always comes back as a ContactCursor, empty when nothing
     * matches.
     */
    public Cursor queryVisible(){
        Cursor unfilteredCursor = null;
        SQLiteDatabase database = dbHelper.getWritableDatabase(dbHelper.getKey());
        if (GeneralSettings.isDisabled()){
        	unfilteredCursor = database.query("VIEW_CONTACTS_WITH_CONVERSATION", 
					COLUMNS, 
					"SECURE_NUMBER != ? AND SIPM_HOST = ?", //won't include switch and remote
					new String[] {"FFFFFF", ServerSettings.getSipmHost()}, 
					"SECURE_NUMBER", 
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
        } else {
	        unfilteredCursor = database.query("VIEW_CONTACTS_WITH_CONVERSATION", 
					COLUMNS, 
					"SECURE_NUMBER != ?", //won't include switch
					new String[]{"FFFFFF"}, 
					"SECURE_NUMBER", 
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
        }
    	ContactCursor c = new ContactCursor(COLUMNS);
	    if (unfilteredCursor.moveToFirst()){
	        do {
	        	FeatureSet featureSet = FeatureSet.fromBytes(unfilteredCursor.getBlob(9));
	        	boolean isEncrypted = unfilteredCursor.getShort(5) == 0 ? false: true;
	        	if (!isEncrypted && featureSet.hasFeaturesFor(2)){
		            addCursorRow(c, unfilteredCursor);
	        	}
	        } while (unfilteredCursor.moveToNext());
	    }
    	unfilteredCursor.close();
	    return c;
	
    }
    
    /**
     * Matches by number: first in the cache, then in the table. If neither has it, the method
     * returns a new Contact that is neither stored nor cached.
     */
    public Contact findOrCreateByKey(CallerId sender) {
		synchronized (lock) {
			final Iterator iterator = contacts.iterator();
			Contact contact;
			CallerId callerId;
			while (iterator.hasNext()) {
				contact = (Contact) iterator.next();
				callerId = contact.getCallee();
				if ((callerId != null) && (callerId.getNumber().equals(sender.getNumber()))) {
					return contact;
				}
			}
		}
		Contact contact = null;
		Cursor cursor = queryContacts("SECURE_NUMBER = ?", new String[]{sender.getNumber()}, COLUMNS);
		if (cursor != null) {
			Platform.setDebug(cursor.getCount()==1);
			contact = contactFromCursor(cursor);
			cursor.close();
		} else {
			contact = new Contact(this);
			contact.setCallee(new CallerId(sender.getNumber(), sender.isWithheld()));
			Logger.debug("new unknown contact=" + contact.toLogString());
		}
		return contact;
	}

	public Contact findByNumber(String number) {
		Contact contact = null;
		final String selection = "SECURE_NUMBER = ? ";
		String[] selectionArgs = {number};
		Cursor cursor = null;
		try {
			cursor = queryContacts(selection, selectionArgs, COLUMNS);
			if (cursor != null) {
				if (!cursor.isAfterLast()){
					contact = contactFromCursor(cursor);
				}
			}
		} catch (Exception e) {
			Logger.error("", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}
	
	public void showEditor(Contact contact) {
		// FLAG_ACTIVITY_NEW_TASK lets the editor start from the service context, outside any
		// existing task.
		Intent intent = new Intent(new Intent(service, EditContactActivity.class));
		intent.putExtra("CONTACT", contact);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
	}
	
	public void importOta(ContactImportTask callback) {
		Logger.debug("Importing contacts OTA");
		if (!service.getContactsTransfer().isTransferring()) {
			GeneralSettings.setTransferRunning(true);
			service.getContactsTransfer().restoreOta(new ContactImportRefreshCallback(this, callback));
		}
	}

	public void importFromFile(File infile, String password, ContactImportTask callback) {
		// A null file is only logged, and the callback is not used.
		if (infile == null) {
			Logger.errorMessage("infile is null in importFromFile");
		} else {
			Logger.debug("Importing contacts from : " + infile.getAbsolutePath());
			if (!service.getContactsTransfer().isTransferring()) {
				GeneralSettings.setTransferRunning(true);
				service.getContactsTransfer().importContacts(infile, password, new ContactImportCallback(this, callback));
			}
		}
	}
	
	public void importAsync(String constraint, ContactHandler callback) {
		Platform.post(new ContactLookupTask(this, constraint, callback));
	}

	/**
	 * True when at least one row has this _id.
	 */
	public boolean exists(long id) {
		boolean exists = false;
		Cursor cursor = queryById(id);
		if (cursor != null){
			cursor.close();
			exists = true;
		}
		return exists;
	}

	public Contact getCachedById(long id){
		synchronized (lock) {
			for(final Iterator iterator = contacts.iterator(); iterator.hasNext();){
				Contact c = (Contact)iterator.next();
				if (c.getId() == id){
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * A cache hit also needs the contact's host to equal the current server host. Otherwise the
	 * lookup goes through findByCallId, and with no match it returns a new, unsaved contact whose
	 * number is not withheld.
	 */
	public Contact getOrCreateByNumber(String number) {
		synchronized (lock) {
			final Iterator iterator = contacts.iterator();
			Contact contact;
			CallerId callerId;
			while (iterator.hasNext()) {
				contact = (Contact) iterator.next();
				callerId = contact.getCallee();
				if ((callerId != null) && 
						(callerId.getNumber().equals(number)) &&
						(contact.getSipmHost().equals(ServerSettings.getSipmHost()))
						) {
					return contact;
				}
			}
		}
		Contact contact = findByCallId(number);
		if (contact == null){
			contact = new Contact(this);
			contact.setCallee(new CallerId(number, false));
		} else {
			Logger.debug("Found contact " + contact.getName());
		}
		return contact;
	}

	/**
	 * Only marks the count stale; the next getCount runs the query again.
	 */
	public final void invalidate() {
		cacheDirty = true;
		for (final Iterator i = listeners.iterator(); i.hasNext();) {
			final ContactActionListener listener = (ContactActionListener) i.next();
			listener.onContactsChanged();
		}
	}
	
	/**
	 * A contact without a peer id leaves the cache; a contact that has one stays.
	 */
	public void discardIfUnsaved(Contact contact){
		if (!contact.hasPeerId()){
			removeFromCache(contact);
		}
	}
	
	/**
	 * A cached contact with the same number but a different id wins. newContact is taken out of
	 * the cache, and its local key becomes the cached contact's remote key. Without such a match,
	 * newContact comes back unchanged.
	 */
	public Contact merge(Contact newContact) {
		synchronized(lock){
			for(final Iterator iterator = contacts.iterator(); iterator.hasNext();){
				Contact contact = (Contact)iterator.next();
				CallerId callerId = contact.getCallee();
				if ((callerId != null) && 
						(contact.getId() != newContact.getId()) && 
						(callerId.getNumber().equals(newContact.getCallee().getNumber()))){
					removeFromCache(newContact);
					try{
						contact.setRemoteKey(newContact.getLocalKey());
					} catch(Exception e){
						Logger.error("This should not happen.", e);
					}
					return contact;
				}
			}
			return newContact;
		}
	}

	public SQLiteDatabase getDatabase() {
		return this.dbHelper.getWritableDatabase(dbHelper.getKey());
	}

	/**
	 * The lock is released as soon as the iterator is returned, so a caller walking it while other
	 * threads change the cache must hold lock itself.
	 */
	public Iterator iterator() {
		synchronized (lock) {
			return contacts.listIterator();
		}
	}
	
	public void removeFromCache(Contact contact){
		synchronized (lock) {
			// The first try matches by equals; the fallback removes the first cached contact with
			// the same id. The method returns right after that removal, so the loop never steps
			// the iterator again once the Vector has changed.
			if (!contacts.remove(contact)){
				for(ListIterator iterator = contacts.listIterator(); iterator.hasNext();){
					Contact c = (Contact)iterator.next();
					if (c.getId() == contact.getId()){
						contacts.remove(c);
						return;
					}
				}
			}
		}
	}

	public void resetDatabase() {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase(dbHelper.getKey());
		// The table is dropped and the helper's onCreate runs on the same handle; then the key
		// store contacts and the native app contacts are wiped too.
		db.execSQL("DROP TABLE IF EXISTS SecureContacts");
		dbHelper.onCreate(db);
		BrivolorApplication.getService().getCCore().wipeContacts();
		NativeAppsIntegration.wipeContacts(WipeOption.IF_RIGHT);
	}

	public void addToCache(Contact contact) {
		synchronized (lock) {
			// getCachedById takes the same lock again, which Java's reentrant monitors allow; a
			// contact whose id is already cached is not added twice.
			if (getCachedById(contact.getId()) == null){
				contacts.add(contact);
			}
		}
	}

	/**
	 * Unlike queryContacts, this returns the cursor even when it is empty and does not move it;
	 * the caller must close it.
	 */
	public Cursor queryAll() {
		SQLiteDatabase database = dbHelper.getWritableDatabase(dbHelper.getKey());
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables("VIEW_CONTACTS_WITH_CONVERSATION");
		Cursor cursor;
		if (GeneralSettings.isDisabled()){
			cursor = query.query(database, 
					COLUMNS, 
					"SECURE_NUMBER != ? AND SIPM_HOST = ?", //won't include switch and remote
					new String[] {"FFFFFF", ServerSettings.getSipmHost()}, 
					"SECURE_NUMBER", //will pick one of the numbers if there are duplicates
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
		} else {
			cursor = query.query(database, 
					COLUMNS, 
					"SECURE_NUMBER != ?", //won't include switch
					new String[] {"FFFFFF"}, 
					"SECURE_NUMBER", //will pick one of the numbers if there are duplicates
					null,
					"FIRST_NAME COLLATE NOCASE ,LAST_NAME COLLATE NOCASE");
		}
		return cursor;
	}
}

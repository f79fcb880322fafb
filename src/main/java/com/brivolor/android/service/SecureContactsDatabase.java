/*
 * Opens the contacts and messaging store as one SQLCipher database file named SecureContacts at
 * schema version 9, kept as a single process-wide instance. The first getInstance call loads the
 * native libraries and, when the static databaseKey has been set, converts a plain database file
 * into an encrypted one. It then builds the helper, which registers a listener on the security
 * preference. Static helpers inspect the file header, test a key, derive a key from a password and
 * rekey an open database. onCreate and onUpgrade build or migrate tables and views through
 * ContactStore, Mailbox and SelfSignedCertificateStore.
 */
package com.brivolor.android.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.brivolor.android.SelfSignedCertificateStore;
import com.brivolor.android.messaging2.MessageStore;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.DeviceFlags;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Mailbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class SecureContactsDatabase extends SQLiteOpenHelper {

	private String						currentKey			= "";
	private static volatile SecureContactsDatabase	instance	= null;
	public static String						databaseKey = null;
	private Context						context				= null;
	private SharedPreferences.OnSharedPreferenceChangeListener	preferenceListener			= null;

	private SecureContactsDatabase(Context context) {
		super(context, "SecureContacts", null, 9);
		Logger.debug("");
		this.context = context;
		registerPreferenceListener();
	}

	/**
	 * Uses double-checked creation. databaseKey must be set before the first call for migration to
	 * run, because later calls return the cached instance unchanged.
	 */
	public static SecureContactsDatabase getInstance(Context context) {
		if (instance == null)
			synchronized ("SecureContacts") {
				if (instance == null) {
					SQLiteDatabase.loadLibs(context);
					if (databaseKey != null) {
						migrateToEncrypted(context, databaseKey);
					}
					SecureContactsDatabase created = new SecureContactsDatabase(context);
					// The key is recorded only when the file is missing or lacks the plain header;
					// for a plain file, currentKey stays empty.
					if (needsKeyMigration(context))
						created.setKey(databaseKey);
					instance = created;
				}
			}
		return instance;
	}

	/**
	 * Drops the nine views, ensures the unread-message, bumped-time and failure-time columns
	 * exist, then recreates the views so they match the current columns after migration.
	 */
	private static void dropViews(SQLiteDatabase db) {
		String sql;
		// First drop all the views
		sql = "drop view if exists VIEW_CONVERSATIONS_WITHOUT_DRAFTS_WITH_NO_CONTACT";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_CONVERSATIONS";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_DRAFT_NO_CONTACT_VIEW_NAME";

		db.execSQL(sql);
		sql = "drop view if exists VIEW_CONVERSATIONS_COUNTERS";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_MSGS_FOR_CONVERSATIONS";
		db.execSQL(sql);

		sql = "drop view if exists VIEW_MESSAGESWITHCONTACT";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_MESSAGES_COUNT";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_CONTACTS_WITH_CONVERSATION";
		db.execSQL(sql);
		sql = "drop view if exists VIEW_CONTACT_COUNTERS";
		db.execSQL(sql);

		// Make sure the columns we need are present
		ContactStore.addUnreadMsgColumn(db);

		Mailbox.addBumpedTimeColumn(db);
		Mailbox.addFailureTimeColumn(db);

		Mailbox.createViews(db);
		ContactStore.createView(db);
	}

	public static void applyKeys(SQLiteDatabase db, String key, String newKey) {
		// Quotes are doubled so the keys stay inside the SQL string literals
		db.execSQL("PRAGMA key = '" + String.valueOf(key).replace("'", "''") + "'");
		db.execSQL("PRAGMA rekey = '" + String.valueOf(newKey).replace("'", "''") + "'");
	}

	/**
	 * Any failure to open the file read-only with the key logs the message and returns false; this
	 * includes a missing file or a wrong key.
	 */
	public static boolean canOpenWithKey(Context context, String key) {
		boolean result = true;
		try {
			SQLiteDatabase.loadLibs(context);

			String dbFileName = context.getDatabasePath("SecureContacts").getPath();
			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFileName, key, null, SQLiteDatabase.OPEN_READONLY, null);
			db.close();
		} catch (Exception ex) {
			Logger.errorMessage(ex.getMessage());
			result = false;
		}

		return result;
	}

	// Returns true when the file starts with the plain SQLite header, or when the header cannot be read
	private static boolean isEncryptedFile(File file) {
		boolean result = true;
		final byte[] SQLiteFileHeader = { 'S', 'Q', 'L', 'i', 't', 'e', ' ', 'f', 'o', 'r', 'm', 'a', 't', ' ', '3', '\000' };
		final int HEADER_LENGTH = 16;
		FileInputStream fileStream = null;
		try {
			fileStream = new FileInputStream(file);

			byte[] data = new byte[HEADER_LENGTH];
			// A read of fewer than 16 bytes, such as from an empty file, leaves result true.
			if (fileStream.read(data, 0, HEADER_LENGTH) == HEADER_LENGTH) {
				boolean headersMatch = true;
				for (int i = 0; i < HEADER_LENGTH; i++) {
					// Stops at the first byte that differs, so headersMatch ends true only if all
					// 16 bytes match.
					headersMatch = (data[i] == SQLiteFileHeader[i]);
					if (!headersMatch) {
						break;
					}
				}
				result = headersMatch;
			}

		}
		catch (Exception ex) {
			Logger.errorMessage(ex.toString());
			result = true;
		}
		finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				}
				catch (IOException e) {
				}
			}
		}

		return result;
	}

	public static String deriveKey(String password)
	{
		// On any failure inside the try, the password itself is returned unchanged; a null
		// password throws before the try is reached.
		String key = password;
		// PBKDF2 with HMAC-SHA1, 100 iterations and 256 bits gives 32 bytes, which Base64 without
		// line wrapping renders as 44 characters.
		PBEKeySpec keyspec = new PBEKeySpec(password.toCharArray(), new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, 100, 256);
		try {
			SecretKey pbeKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(keyspec);

			SecretKeySpec aesKey = new SecretKeySpec(pbeKey.getEncoded(), "AES");
			key = Base64.encodeToString(aesKey.getEncoded(), Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
		return key;
	}
	private void registerPreferenceListener() {
		// SharedPreferences holds its listeners weakly, so this field keeps the listener reachable
		// for as long as the helper exists.
		preferenceListener  = new DatabasePreferenceListener(this);
		
		SharedPreferences prefs = null;
		if (DeviceFlags.isPreHoneycomb)
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		else {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}

		prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	private static void migrateToEncrypted(Context context, String key)
	{
		SQLiteDatabase db = null;
		if (key.length() > 0) 
			try {
				File oldFile = context.getDatabasePath("SecureContacts");

				// Only an existing file that still has the plain SQLite header is converted; an
				// empty key skips migration entirely.
				if (oldFile.exists() && isEncryptedFile(oldFile)) {
					Logger.debug("encrypt DB");
					// The plain file is opened with an empty key and exported into a new .enc file
					// encrypted with the key. Its user_version is copied so that the helper does
					// not treat the result as a fresh version 0 database.
					db = SQLiteDatabase.openOrCreateDatabase(oldFile.getPath(), "", null);
					String encryptedDbPath = oldFile.getAbsolutePath() + ".enc";
					File encryptedFile = new File(encryptedDbPath);
					if (encryptedFile.exists()) {
						encryptedFile.delete();
					}
					db.rawExecSQL("ATTACH DATABASE '" + encryptedDbPath + "' AS encrypted KEY '" + key.replace("'", "''") + "';");
					db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
					db.rawExecSQL("PRAGMA encrypted.user_version = " + db.getVersion() + ";");
					db.rawExecSQL("DETACH DATABASE encrypted");
					db.close();
					// The encrypted copy replaces the original only if the original could be
					// deleted.
					if (oldFile.delete()) {
						File newFile = new File(encryptedDbPath);
						newFile.renameTo(oldFile.getAbsoluteFile());
					}
					Logger.debug("encryption OK");
					File file = context.getDatabasePath("SecureContacts");
					if (file.exists()) {
						// Reopening with the key and rebuilding the views brings the converted
						// file's views in line with its columns.
						db = SQLiteDatabase.openDatabase(file.getPath(), key, null, SQLiteDatabase.OPEN_READWRITE, null);
						if (db != null) {
							dropViews(db);
							db.close();
						}
					}
				}
			} catch (Exception e) {
				Logger.errorMessage(e.toString());
			} finally {
				if (db != null && db.isOpen())
					db.close();
			}
	}
	/**
	 * True only when the file exists and does not start with the plain header; a missing file
	 * gives false.
	 */
	public static boolean isDatabaseEncrypted(Context context) {
		boolean result = false;
		File oldFile = context.getDatabasePath("SecureContacts");
		if (oldFile.exists()) {
			result = !isEncryptedFile(oldFile);
		}
		return result;
	}

	/**
	 * Unlike isDatabaseEncrypted, a missing file gives true here.
	 */
	private static boolean needsKeyMigration(Context context) {
		boolean result = true;
		File oldFile = context.getDatabasePath("SecureContacts");
		if (!oldFile.exists()) {
			return true;
		}

		result = !isEncryptedFile(oldFile);
		return result;
	}

	public String getKey() {
		// Returns a copy of the key; if setKey stored null, this throws NullPointerException.
		return new String(currentKey);
	}

	public void setKey(String s) {
		this.currentKey = s;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debug("");
		ContactStore.createTable(db);
		Mailbox.createMessagingTable(db);
		Mailbox.createViews(db);
		ContactStore.createView(db);
		SelfSignedCertificateStore.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug("oldversion " + oldVersion + " new version " + newVersion);
		// Cases fall through, so every step from oldVersion onward runs. From 5, all three blocks
		// run; from 7, the last two; from 8, only the certificate table; version 9 and above does
		// nothing. Each step rethrows failures as RuntimeException, which aborts the upgrade.
		switch (oldVersion) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			try {
				Mailbox.upgradeDatabase(db, oldVersion, newVersion);
				ContactStore.upgradeDatabase(db, oldVersion, newVersion);
			}
			catch (Exception e) {
				Logger.error("Exception in ContactsStore.upgradeDatabase", e);
				throw new RuntimeException(e);
			}

			// fall through
		case 7:
			try {
				ContactStore.addUnreadMsgColumn(db);
				Mailbox.createMessagingTable(db);
				Mailbox.createViews(db);

				// After the messaging table exists, messages from the separate MessageStore are
				// copied into this database and the old store is deleted.
				MessageStore messageStore = new MessageStore();
				messageStore.copyAllTo(db);
				messageStore.deleteDatabase();

				ContactStore.createView(db);
			}
			catch (Exception e) {
				Logger.error("Exception in ContactsStore.upgradeDatabase", e);
				throw new RuntimeException(e);
			}

			// fall through
		case 8:
			try {
				SelfSignedCertificateStore.createTable(db);
			} catch (Exception e) {
				Logger.error("Exception in ContactsStore.upgradeDatabase", e);
				throw new RuntimeException(e);
			}

		}

	}

}

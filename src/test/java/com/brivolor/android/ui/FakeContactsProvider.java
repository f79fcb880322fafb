/*
 * Each provider call maps its URI through target to a table or view plus an implied condition,
 * combines that with the caller's selection through and, and runs the result on one in-memory
 * SQLite database. Writes go to the base tables. Reads of data and contacts go through views that
 * derive the contact id and display name from the raw contact and its structured name row. Every
 * write notifies the resolver with the request URI, and query cursors register for that URI, so
 * observers in the app see changes.
 */
package com.brivolor.android.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * The host's contacts provider (com.android.contacts) for the test JVM: raw contacts, data rows,
 * settings and aggregation exceptions in an in-memory SQLite database, with the data and contacts
 * read through views over the raw contacts.
 */
public class FakeContactsProvider extends ContentProvider {
	/**
	 * Shared by all calls and created in onCreate, so nothing survives a new provider instance.
	 */
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database.
		db = SQLiteDatabase.create(null);
		StringBuilder data = new StringBuilder();
		// Adds data1 to data15 as text columns of the data table.
		for (int i = 1; i <= 15; i++)
			data.append(", data").append(i).append(" TEXT");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
				+ " sourceid TEXT, deleted INTEGER DEFAULT 0, dirty INTEGER, version INTEGER, aggregation_mode INTEGER,"
				+ " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
				+ " is_primary INTEGER, is_super_primary INTEGER, data_version INTEGER" + data + ")");
		db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER, should_sync INTEGER)");
		db.execSQL("CREATE TABLE aggregation_exceptions (type INTEGER, raw_contact_id1 INTEGER, raw_contact_id2 INTEGER)");
		// Each raw contact acts as its own contact: contact_id is the raw contact id and
		// display_name is data1 of its structured name row. Rows of deleted raw contacts are
		// hidden.
		db.execSQL("CREATE VIEW data_v AS SELECT data.*, raw_contact_id AS contact_id, account_name, account_type, sourceid,"
				+ " (SELECT n.data1 FROM data n WHERE n.raw_contact_id = data.raw_contact_id AND n.mimetype = '"
				+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name"
				+ " FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id WHERE deleted = 0");
		// One contact per undeleted raw contact, with has_phone_number fixed at 1.
		db.execSQL("CREATE VIEW contacts_v AS SELECT _id, _id AS name_raw_contact_id, (SELECT n.data1 FROM data n WHERE"
				+ " n.raw_contact_id = raw_contacts._id AND n.mimetype = '"
				+ ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name,"
				+ " 1 AS has_phone_number FROM raw_contacts WHERE deleted = 0");
		return true;
	}

	/** Table (for writes) or view (for reads) of a URI, and the selection it implies. */
	private String[] target(Uri uri, boolean read) {
		List<String> path = uri.getPathSegments();
		String table = path.get(0);
		String where = null;
		if ("data".equals(table) && read)
			table = "data_v";
		if ("contacts".equals(table))
			table = "contacts_v";
		String last = path.get(path.size() - 1);
		// For raw_contacts/5 the table is raw_contacts with _id = 5. For Phone.CONTENT_URI, whose
		// path is data/phones, a read goes to data_v limited to phone rows; a phones segment
		// replaces any id condition.
		if (path.size() > 1 && last.matches("\\d+"))
			where = "_id = " + last;
		if (path.size() > 1 && "phones".equals(path.get(1)))
			where = "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
		// An account_type query parameter is ANDed onto the implied condition, escaped as a SQL
		// literal.
		String account = uri.getQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE);
		if (account != null)
			where = and(where, "account_type = " + android.database.DatabaseUtils.sqlEscapeString(account));
		return new String[] { table, where };
	}

	private static String and(String a, String b) {
		// Null conditions drop out: and(null, "x") gives "x", and and("a", "b") gives "(a) AND
		// (b)".
		return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] t = target(uri, true);
		Cursor c = db.query(t[0], projection, and(t[1], selection), args, null, null, order);
		// Registers the URI so that the notifyChange of a later write reaches observers of this
		// cursor.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insertOrThrow(target(uri, false)[0], null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The query is cleared so the returned URI is the table URI plus the new row id, without
		// the account parameter.
		return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String[] t = target(uri, false);
		int n = db.update(t[0], values, and(t[1], selection), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String[] t = target(uri, false);
		// Deleting raw contacts first deletes their data rows, since the schema declares no
		// cascade. With no condition, the inner select takes every raw contact. The caller's args
		// serve both deletes.
		if ("raw_contacts".equals(t[0]))
			db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + (and(t[1], selection) == null ? "1" : and(t[1], selection)) + ")", args);
		int n = db.delete(t[0], and(t[1], selection), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
}

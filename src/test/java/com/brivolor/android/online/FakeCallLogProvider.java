/*
 * Serves call-log reads and writes from one SQLite table that onCreate creates in memory. Each
 * operation ignores the URI's path and maps straight onto the calls table, so a caller's selection
 * and arguments apply as given. insert appends the new row id to the caller's URI.
 */
package com.brivolor.android.online;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

/**
 * The host's call-log provider (call_log) for the test JVM: the calls table in an in-memory SQLite
 * database.
 */
public class FakeCallLogProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so the log starts empty for each provider
		// instance and goes away with it.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + Calls.NUMBER + " TEXT, " + Calls.DATE
				+ " INTEGER, " + Calls.DURATION + " INTEGER, " + Calls.TYPE + " INTEGER, " + Calls.NEW + " INTEGER, "
				+ Calls.CACHED_NAME + " TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("calls", projection, selection, args, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow("calls", null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("calls", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("calls", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}

/*
 * Stand-in for SQLCipher's SQLiteOpenHelper: opens the database at the context's database path with
 * the given key (see SQLiteDatabase), creating or upgrading it to the helper's version.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
	private final Context context;
	private final String name;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	private SQLiteDatabase database;

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized SQLiteDatabase getWritableDatabase(String password) {
		if (database != null && database.isOpen())
			return database;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).getPath(), password, factory);
		int current = db.getVersion();
		if (current != version) {
			db.beginTransaction();
			try {
				if (current == 0)
					onCreate(db);
				else
					onUpgrade(db, current, version);
				db.setVersion(version);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		database = db;
		return db;
	}

	public synchronized SQLiteDatabase getReadableDatabase(String password) {
		// Unlike SQLCipher, which falls back to a read-only open when a writable one fails, this
		// stub only returns the writable database.
		return getWritableDatabase(password);
	}
}

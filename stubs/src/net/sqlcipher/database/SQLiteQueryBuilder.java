/* Stand-in for SQLCipher's SQLiteQueryBuilder, handing on to android.database.sqlite. */
package net.sqlcipher.database;

import android.database.Cursor;

/**
 * Offers only setTables and query, unlike SQLCipher's fuller builder.
 */
public class SQLiteQueryBuilder {
	private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

	public void setTables(String tables) {
		builder.setTables(tables);
	}

	public Cursor query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		return builder.query(db.db, projection, selection, selectionArgs, groupBy, having, sortOrder);
	}
}

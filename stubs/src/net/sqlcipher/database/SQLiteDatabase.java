/*
 * Stand-in for SQLCipher's SQLiteDatabase (a native library that cannot load on this JVM).
 * Only the members the app calls. It hands on to android.database.sqlite: the data lives in a plain
 * SQLite file at "<path>-data", while "<path>" holds a key check (salt and SHA-256 of salt and key),
 * so a wrong key does not open the database and "PRAGMA rekey" changes the key that opens it.
 * A database created with an empty key is a plain SQLite file at "<path>", as with SQLCipher.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

public class SQLiteDatabase {
	public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
	public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
	public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

	private static final byte[] PLAIN_HEADER = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] KEY_HEADER = "SQLCipher stand-in key check\n".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Declares no methods in this stub, unlike SQLCipher's CursorFactory, which has newCursor to
	 * build the cursors that queries return.
	 */
	public interface CursorFactory {
	}

	final android.database.sqlite.SQLiteDatabase db;
	private final File keyFile;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, File keyFile) {
		this.db = db;
		this.keyFile = keyFile;
	}

	/**
	 * Does nothing in this stub, whereas SQLCipher's loadLibs loads its native libraries and must
	 * run before any database is opened.
	 */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(String path, String key, CursorFactory factory) {
		return openDatabase(path, key, factory, OPEN_READWRITE | CREATE_IF_NECESSARY, null);
	}

	/**
	 * The factory and hook arguments are ignored here, while SQLCipher calls the hook's preKey and
	 * postKey around keying the database it opens.
	 */
	public static SQLiteDatabase openDatabase(String path, String key, CursorFactory factory, int flags, SQLiteDatabaseHook hook) {
		File file = new File(path);
		byte[] head = readFile(file);
		boolean plain = head != null && startsWith(head, PLAIN_HEADER);
		boolean empty = key == null || key.length() == 0;
		if ((flags & CREATE_IF_NECESSARY) != 0)
			file.getParentFile().mkdirs();
		if (head == null && (flags & CREATE_IF_NECESSARY) != 0 && !empty) {
			writeKeyCheck(file, key);
		} else if (head == null && (flags & CREATE_IF_NECESSARY) == 0 || head != null && plain != empty
				|| head != null && !plain && !keyMatches(head, key)) {
			throw new SQLiteException("file is not a database: " + path);
		}
		String dataPath = empty ? path : path + "-data";
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(dataPath, null, flags), empty ? null : file);
	}

	public void execSQL(String sql) {
		String pragma = sql.trim().toLowerCase();
		if (keyFile != null && pragma.startsWith("pragma key")) {
			if (!keyMatches(readFile(keyFile), literal(sql)))
				throw new SQLiteException("file is not a database");
		} else if (keyFile != null && pragma.startsWith("pragma rekey")) {
			writeKeyCheck(keyFile, literal(sql));
		} else {
			db.execSQL(sql);
		}
	}

	public void rawExecSQL(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		cursor.close();
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public int getVersion() {
		return db.getVersion();
	}

	/**
	 * Package-private in this stub, while SQLCipher's setVersion is public.
	 */
	void setVersion(int version) {
		db.setVersion(version);
	}

	public boolean isOpen() {
		return db.isOpen();
	}

	public void close() {
		db.close();
	}

	// The string literal of "PRAGMA key = '...'", with doubled quotes undone
	private static String literal(String sql) {
		return sql.substring(sql.indexOf('\'') + 1, sql.lastIndexOf('\'')).replace("''", "'");
	}

	private static boolean startsWith(byte[] data, byte[] prefix) {
		return data.length >= prefix.length && Arrays.equals(Arrays.copyOf(data, prefix.length), prefix);
	}

	private static byte[] digest(byte[] salt, String key) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(salt);
			return sha.digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new SQLiteException(e.toString());
		}
	}

	private static boolean keyMatches(byte[] check, String key) {
		if (!startsWith(check, KEY_HEADER) || check.length != KEY_HEADER.length + 48)
			return false;
		byte[] salt = Arrays.copyOfRange(check, KEY_HEADER.length, KEY_HEADER.length + 16);
		return MessageDigest.isEqual(digest(salt, key), Arrays.copyOfRange(check, KEY_HEADER.length + 16, check.length));
	}

	private static void writeKeyCheck(File file, String key) {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(KEY_HEADER);
			out.write(salt);
			out.write(digest(salt, key));
		} catch (IOException e) {
			throw new SQLiteException(e.toString());
		}
	}

	private static byte[] readFile(File file) {
		if (!file.exists())
			return null;
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) Math.min(file.length(), 4096)];
			int n = in.read(data);
			return Arrays.copyOf(data, Math.max(n, 0));
		} catch (IOException e) {
			throw new SQLiteException(e.toString());
		}
	}
}

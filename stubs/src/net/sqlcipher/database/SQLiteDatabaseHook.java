/* Stand-in for SQLCipher's SQLiteDatabaseHook: the app only passes null. */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
}

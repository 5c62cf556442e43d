/*
 * Forwards reads, writes and transactions to the shared SQLiteDatabase it was given, and on close
 * hands its open count back to DatabaseManager. Callers take one from openDatabase and close it
 * when done, as AttachmentsDbHelper.insert does in a finally block.
 */
package com.instabug.library.internal.storage.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One use of the toolkit's database, from {@link DatabaseManager#openDatabase()} until
 * {@link #close()}.
 */
public class SQLiteDatabaseWrapper {

    private final DatabaseManager manager;
    private final SQLiteDatabase database;
    /**
     * Makes close idempotent, so repeated closes of one wrapper lower the manager's count only
     * once.
     */
    private boolean closed;

    SQLiteDatabaseWrapper(DatabaseManager manager, SQLiteDatabase database) {
        this.manager = manager;
        this.database = database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since beginTransaction, otherwise rolls
        // the transaction back; each begin needs a matching end.
        database.endTransaction();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // The returned cursor belongs to the caller, who must close it.
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Synchronized so two threads closing the same wrapper cannot both see closed as false.
     */
    public synchronized void close() {
        if (!closed) {
            closed = true;
            manager.closeDatabase();
        }
    }
}

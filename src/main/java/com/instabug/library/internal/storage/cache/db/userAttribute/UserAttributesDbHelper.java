/*
 * Writes and reads rows of the user attributes table through the shared database manager, and
 * names the table and its columns for other classes such as the cache manager. insertBulk adds a
 * list of attributes inside one transaction. getAll reads every row back as a key-to-value map.
 * Each method opens the database itself and closes it before returning.
 */
package com.instabug.library.internal.storage.cache.db.userAttribute;

import android.content.ContentValues;
import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.model.UserAttribute;
import com.instabug.library.util.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The user attributes table.
 */
public class UserAttributesDbHelper {

    /**
     * These names are used both to build the rows here and in the cache manager's delete clause,
     * so renaming one changes which column both sides touch.
     */
    public static final String TABLE_NAME = "user_attributes";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SYNC_STATUS = "sync_status";
    public static final String COLUMN_CREATED_AT = "created_at";

    public static void insertBulk(List<UserAttribute> attributes) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        // The time is read once before the loop, so every row of one bulk insert gets the same
        // created_at value.
        long now = TimeUtils.currentTimeMillis();
        try {
            // Running all inserts in one transaction lets them be committed together rather than
            // one by one.
            database.beginTransaction();
            for (UserAttribute attribute : attributes) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_KEY, attribute.getKey());
                values.put(COLUMN_VALUE, attribute.getValue());
                values.put(COLUMN_USER_ID, attribute.getUserId());
                values.put(COLUMN_TYPE, attribute.getType());
                // The boolean is stored as an integer: a synced attribute becomes 1 and an
                // unsynced one becomes 0.
                values.put(COLUMN_SYNC_STATUS, attribute.isSynced() ? 1 : 0);
                values.put(COLUMN_CREATED_AT, now);
                database.insert(TABLE_NAME, null, values);
            }
            // Success is marked only after the loop finishes, so an exception from any insert
            // skips it, and endTransaction then ends an unmarked transaction.
            database.setTransactionSuccessful();
        } finally {
            // Ending the transaction comes before closing the database, so the transaction is
            // finished on an open connection.
            database.endTransaction();
            database.close();
        }
    }

    /**
     * Every stored attribute, key to value.
     */
    public static HashMap<String, String> getAll() {
        HashMap<String, String> attributes = new HashMap<>();
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = null;
        try {
            // Only the key and value columns are asked for, with no selection, so rows of every
            // type and user come back together.
            cursor = database.query(TABLE_NAME, new String[]{COLUMN_KEY, COLUMN_VALUE},
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                // Indexes follow the projection order: 0 is the key and 1 is the value. When two
                // rows share a key, the row read later overwrites the earlier one.
                attributes.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            // The cursor is still null if the query itself threw, so it is closed only when it was
            // obtained.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return attributes;
    }
}

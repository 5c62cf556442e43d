/*
 * Reads two columns of a table into key/value column pairs and creates query objects bound to a
 * table. The static query helper forwards to the private reader so CacheQueryImpl can call it.
 * Each read opens the database, scans every row, and closes both cursor and database before it
 * returns the list.
 */
package com.instabug.library.cache;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class CacheQueryFactory {

    public static List query(CacheQueryFactory owner, String table, String keyColumn, String valueColumn) {
        return owner.queryRows(table, keyColumn, valueColumn);
    }

    @NonNull
    private List queryRows(String table, String keyColumn, String valueColumn) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        String[] selectColumns = new String[]{keyColumn, valueColumn};
        List rows = new ArrayList();
        Cursor cursor = null;
        try {
            // No selection, grouping or ordering is given, so every row of the table is returned
            // in the database's default order.
            cursor = database.query(table, selectColumns, null, null, null, null, null);
            // A null or empty cursor leaves the list empty. The method never returns null.
            if (cursor != null && cursor.getCount() > 0) {
                int keyColumnPosition = cursor.getColumnIndex(keyColumn);
                int valueColumnPosition = cursor.getColumnIndex(valueColumn);
                String key;
                long value;
                KeyValue selectKeyPair;
                KeyValue selectValuePair;
                while (cursor.moveToNext()) {
                    key = cursor.getString(keyColumnPosition);
                    // The key is read as text and the value as a long, boxed to Long. For example,
                    // a row with key "a1" and time 1000 becomes the pair (keyColumn, "a1") and
                    // (valueColumn, 1000L), which CacheCleaner later casts back.
                    value = cursor.getLong(valueColumnPosition);

                    selectKeyPair = new KeyValue(keyColumn, key);
                    selectValuePair = new KeyValue(valueColumn, value);
                    rows.add(new ColumnPair(selectKeyPair, selectValuePair));
                }
            }
        } finally {
            // Closing in finally releases the cursor and the database even when the query or a
            // read throws.
            if (cursor != null) cursor.close();
            database.close();
        }

        return rows;
    }

    public CacheQuery createQuery(final String table, final String keyColumn, final String valueColumn) {
        return new CacheQueryImpl(this, table, keyColumn, valueColumn);
    }
}

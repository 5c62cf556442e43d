package com.instabug.library.internal.storage.cache.db.userAttribute;

import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

import java.util.HashMap;

/**
 * The user attributes kept in the toolkit's database.
 */
public class UserAttributesDbHelper {

    /**
     * Every stored attribute, key to value.
     */
    public static HashMap<String, String> getAll() {
        HashMap<String, String> attributes = new HashMap<>();
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = database.query("user_attributes", new String[]{"key", "value"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                attributes.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
            database.close();
        }
        return attributes;
    }
}

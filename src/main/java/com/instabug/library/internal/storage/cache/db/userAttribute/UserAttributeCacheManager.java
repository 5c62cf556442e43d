/*
 * Deletes stored user attributes of one type from the user attributes table, opening the shared
 * database for a single delete and closing it afterwards.
 */
package com.instabug.library.internal.storage.cache.db.userAttribute;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;

public class UserAttributeCacheManager {

    /**
     * Deletes every stored attribute of the given type.
     */
    public static void deleteAll(int type) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // The type is passed as a bound argument rather than joined into the clause; when no
            // row has that type, nothing is deleted.
            database.delete(UserAttributesDbHelper.TABLE_NAME, UserAttributesDbHelper.COLUMN_TYPE + " = ?",
                    new String[]{String.valueOf(type)});
        } finally {
            // The close sits in finally, so the opened database is released even when the delete
            // throws.
            database.close();
        }
    }
}

/*
 * Writes and reads attachment rows through DatabaseManager's shared database. insert opens and
 * closes its own connection, while retrieve works inside a connection the caller owns. The type is
 * stored as the enum constant's name and read back with valueOf, and the encrypted flag goes in as
 * a boolean and comes back as a nonzero integer.
 */
package com.instabug.library.internal.storage.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the attachments table, where each attachment row is keyed by the id of the
 * report it belongs to.
 */
public class AttachmentsDbHelper {
    private static final String TABLE_NAME = "attachments";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_LOCAL_PATH = "local_path";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_ENCRYPTED = "encrypted";
    private static final String COLUMN_REPORT_ID = "report_id";

    /**
     * Returns the new row's id, or -1 when the row was not written.
     */
    public static long insert(Attachment attachment, String reportId) {
        // Each insert takes its own open count, and the finally block hands it back even when
        // building the values throws.
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME, attachment.getName());
            contentValues.put(COLUMN_LOCAL_PATH, attachment.getLocalPath());
            // With no type the column stays NULL, and retrieve then leaves the attachment's type
            // unset.
            if (attachment.getType() != null) {
                contentValues.put(COLUMN_TYPE, attachment.getType().name());
            }
            contentValues.put(COLUMN_ENCRYPTED, attachment.isEncrypted());
            contentValues.put(COLUMN_REPORT_ID, reportId);
            // SQLiteDatabase.insert reports a failed write as -1 instead of throwing.
            return database.insert(TABLE_NAME, null, contentValues);
        } finally {
            database.close();
        }
    }

    /**
     * Reads the attachments of one report through a database the caller opened and closes.
     */
    public static List<Attachment> retrieve(String reportId, SQLiteDatabaseWrapper database) {
        List<Attachment> attachments = new ArrayList<>();
        // Ordering by the autoincrement _id returns the report's attachments in the order they
        // were inserted.
        Cursor cursor = database.query(TABLE_NAME, null, COLUMN_REPORT_ID + "=?", new String[]{reportId},
                null, null, COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                Attachment attachment = new Attachment();
                attachment.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                attachment.setName(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME)));
                attachment.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_PATH)));
                String type = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE));
                if (type != null) {
                    // A stored name that matches no Attachment.Type constant makes valueOf throw
                    // IllegalArgumentException.
                    attachment.setType(Attachment.Type.valueOf(type));
                }
                attachment.setEncrypted(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ENCRYPTED)) != 0);
                attachments.add(attachment);
            }
        } finally {
            // The cursor is closed here even if reading a row throws; the database itself stays
            // open for the caller.
            cursor.close();
        }
        return attachments;
    }
}

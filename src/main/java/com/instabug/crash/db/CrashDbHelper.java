/*
 * Stores crash records in a SQLite table reached through the shared DatabaseManager, and rebuilds
 * Crash objects from it. insertCrash writes one crash row and its attachments, getAllCrashes reads
 * every row back, and deleteCrash and updateCrash change the rows matched by a crash id. Each
 * method opens the database itself and closes it in a finally block, so callers never hold a
 * connection. The three write methods are synchronized on the class and run inside a transaction,
 * while getAllCrashes is not synchronized. Only the URI of a crash's State goes into the row, and
 * reading loads the state file at that URI and parses it as JSON.
 */
package com.instabug.crash.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.instabug.crash.model.Crash;
import com.instabug.crash.model.CrashStatus;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.cache.AttachmentsDbHelper;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.internal.storage.operation.ReadStateFromFileDiskOperation;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kjcvl.___30;

import org.json.JSONException;

public class CrashDbHelper {
    public static final String contentColumn = null;
    public static final String logTag = null;
    public static final String enabledColumn = null;
    public static final String nameColumn = null;
    public static final String stateColumn = null;
    public static final String idColumn = null;
    public static final String tableName = null;
    public static final String uriColumn = null;
    public static final String logMessage = null;

    // The field values above are supplied by the string table when the class loads.
    static {
        ___30.___41(CrashDbHelper.class, 34);
    }

    /**
     * Returns the value from database.insert for the crash row, and 0 only if the method fails
     * before that call; an exception still reaches the caller after the finally block ends the
     * transaction and closes the database.
     */
    public synchronized static long insertCrash(Crash crash) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        long id = 0;
        database.beginTransaction();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(___30.___38(16849), crash.getMessage());
            contentValues.put(___30.___38(16850), crash.getStatus().name());
            contentValues.put(___30.___38(16851), crash.isEnabled());
            // The crash must have a non-null State with a URI and a non-null status, or this block
            // throws NullPointerException; a crash built by its no-arg constructor gets
            // NOT_AVAILABLE as its status.
            contentValues.put(___30.___38(16852), crash.getState().getUri().toString());
            contentValues.put(___30.___38(16853), crash.getName());
            contentValues.put(___30.___38(16854), crash.getId());

            // Attachments are saved before the crash row and are keyed by the crash id. A result
            // of -1 means no attachment row was stored, so the attachment keeps its old id. The
            // list must not be null, which the no-arg Crash constructor does not ensure until
            // setAttachments is called.
            for (Attachment attachment : (List<Attachment>) crash.getAttachments()) {
                long attachmentId = AttachmentsDbHelper.insert(attachment, crash.getId());
                if (attachmentId != -1) {
                    attachment.setId(attachmentId);
                }
            }

            id = database.insert(___30.___38(16855), null, contentValues);

            // Reached only if every step above succeeded; if an exception skips it, endTransaction
            // still runs in the finally block.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
        return id;
    }

    /**
     * Returns the crashes in cursor order, or an empty list when the table is empty or the query
     * returns null. An IOException or JSONException stops the loop and returns the crashes read so
     * far, while other exceptions reach the caller after the cursor and database are closed.
     */
    public static List getAllCrashes(Context context) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        List<Crash> crashes = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query(tableName, null, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Crash crash = new Crash();
                    crash.setId(cursor.getString(cursor.getColumnIndex(idColumn)));
                    crash.setMessage(cursor.getString(cursor.getColumnIndex(contentColumn)));
                    // The flag is stored as an integer, so any non-zero value reads as enabled.
                    crash.setEnabled(cursor.getInt(cursor.getColumnIndex(enabledColumn)) != 0);

                    Uri uri = Uri.parse(cursor.getString(cursor.getColumnIndex(uriColumn)));

                    State state = new State();
                    state.setUri(uri);
                    // The URI is set on the state as well, so inserting this crash again writes
                    // the same URI back to its row.
                    state.fromJson(DiskUtils.with(context).readOperation(new ReadStateFromFileDiskOperation(uri)).execute());

                    crash.setState(state);
                    // Matches the name() that insertCrash stores; a stored value that is not a
                    // CrashStatus constant throws IllegalArgumentException, which is not caught
                    // here.
                    crash.setStatus(Enum.valueOf(CrashStatus.class, cursor.getString(cursor.getColumnIndex(stateColumn))));
                    crash.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
                    // Uses the database that is still open here, before the finally block closes
                    // it.
                    crash.setAttachments(AttachmentsDbHelper.retrieve(crash.getId(), database));
                    crashes.add(crash);
                } while (cursor.moveToNext());
            }
        } catch (IOException e) {
            InstabugSDKLogger.e(logTag, logMessage, e);
        } catch (JSONException e) {
            InstabugSDKLogger.e(logTag, logMessage, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return crashes;

    }

    /**
     * crashId goes in as a bound where argument rather than being joined into the SQL text; if no
     * row matches, nothing changes.
     */
    public synchronized static void deleteCrash(String crashId) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        String whereClause = ___30.___38(16856);
        String[] whereArgs = {crashId};

        database.beginTransaction();
        try {
            database.delete(___30.___38(16857), whereClause, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }

    /**
     * The keys in values must be column names of the crash table; the row is matched on crashId as
     * a bound argument.
     */
    public synchronized static void updateCrash(String crashId, ContentValues values) {
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        String whereClause = ___30.___38(16858);
        String[] whereArgs = {crashId};
        database.beginTransaction();
        try {
            database.update(___30.___38(16859), values, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }
}

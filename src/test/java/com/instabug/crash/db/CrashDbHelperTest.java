/*
 * Runs CrashDbHelper against the SDK database opened through DatabaseManager. One test checks that
 * inserting a crash writes the crash row and files its attachments under the crash id, setting ids
 * on the attachment objects. The other test checks that reading, updating and deleting fail, and
 * that an insert afterwards still stores its attachment.
 */
package com.instabug.crash.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.instabug.crash.model.Crash;
import com.instabug.library.internal.storage.cache.AttachmentsDbHelper;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.model.Attachment;
import com.instabug.library.model.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class CrashDbHelperTest {

    @Test
    public void insertWritesAttachmentsUnderTheCrashIdAndTheCrashRow() {
        Crash crash = new Crash("crash-1", new State().setUri(Uri.parse("file:///state")))
                .addAttachment(Uri.parse("file:///data/shot.png"), Attachment.Type.EXTRA_IMAGE)
                .addAttachment(Uri.parse("file:///data/steps.zip"), Attachment.Type.VISUAL_USER_STEPS);

        // A positive return is the new row id; a non-positive value would mean the insert did not
        // happen.
        assertTrue(CrashDbHelper.insertCrash(crash) > 0);

        // Inserting writes ids back into the crash's own Attachment objects, so the first one now
        // has a database id.
        Attachment first = (Attachment) crash.getAttachments().get(0);
        assertTrue(first.getId() > 0);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // Relies on Attachment equality: the retrieved list must hold the same two attachments
            // in the same order.
            assertEquals(crash.getAttachments(), AttachmentsDbHelper.retrieve("crash-1", database));
            // An id with nothing stored gives an empty list, not null, since size() is called on
            // it.
            assertEquals(0, AttachmentsDbHelper.retrieve("crash-2", database).size());
        } finally {
            database.close();
        }
    }

    @Test
    public void readUpdateAndDeleteStopAtTheHiddenTable() {
        // The table name field that getAllCrashes reads is filled from the hidden table: null here.
        try {
            // Fails before touching the database, with IllegalStateException rather than an SQLite
            // error.
            CrashDbHelper.getAllCrashes(RuntimeEnvironment.getApplication());
            fail();
        } catch (IllegalStateException expected) {
        }
        ContentValues values = new ContentValues();
        values.put(lookup(16849), "message");
        try {
            // The update reaches SQLite and fails there.
            CrashDbHelper.updateCrash("crash-1", values);
            fail();
        } catch (SQLiteException expected) {
        }
        try {
            CrashDbHelper.deleteCrash("crash-1");
            fail();
        } catch (SQLiteException expected) {
        }
        // Each failed call ended its transaction and closed the database.
        Crash crash = new Crash("crash-3", new State().setUri(Uri.parse("file:///state")))
                .addAttachment(Uri.parse("file:///data/log.txt"));
        // Succeeds only if the failed calls above left no open transaction behind.
        CrashDbHelper.insertCrash(crash);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            // Exactly the one log attachment added to this crash.
            assertEquals(1, AttachmentsDbHelper.retrieve("crash-3", database).size());
        } finally {
            database.close();
        }
    }
}

/*
 * Checks what the crash feature does with an uncaught exception on a background thread. While
 * crash reporting is on, it writes one database row holding the serialized throwable, a last-crash
 * time in the crash preferences and one file in the "crash_states" directory. Either way the
 * throwable reaches the default handler that was in place before Instabug.init. A recording
 * handler is installed first and crashOnThread checks it got the exact throwable. After crash
 * reporting is disabled, a second crash must still be handed on but add no stored time and no
 * state file.
 */
package com.instabug.crash;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.instabug.crash.utils.CrashFeatureChecker;
import com.instabug.crash.utils.ThrowableSerializer;
import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.cache.db.DatabaseManager;
import com.instabug.library.internal.storage.cache.db.SQLiteDatabaseWrapper;
import com.instabug.library.internal.storage.operation.ReadStateFromFileDiskOperation;
import com.instabug.library.model.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class InstabugUncaughtExceptionHandlerTest {

    /**
     * Read when the instance is built; JUnit 4 builds a new instance for each test method, so this
     * is the default handler from before that method.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Filled in arrival order by the recording handler; crashOnThread compares against the last
     * entry.
     */
    private final List<Throwable> handedOn = new ArrayList<>();

    @After
    public void restoreDefaultHandler() {
        // The default handler is process-wide, so without this later tests would run behind the
        // recorder and whatever Instabug installed.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * The uncaught-exception handler runs on the dying thread before it terminates, so once join
     * returns the recorder has already seen the throwable.
     */
    private void crashOnThread(final RuntimeException thrown) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw thrown;
            }
        });
        thread.start();
        thread.join();
        // Identity, not equality: the handler chain must pass on the very object that was thrown.
        assertSame(thrown, handedOn.get(handedOn.size() - 1));
    }

    @Test
    public void uncaughtExceptionIsStoredWhileCrashReportingIsOnAndAlwaysHandedOn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Installed before Instabug.init so that it is the handler already in place when the SDK
        // sets up crash handling.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handedOn.add(throwable);
            }
        });
        Instabug.init(application);
        SharedPreferences preferences = application.getSharedPreferences(lookup(3361), Context.MODE_PRIVATE);
        File states = new File(application.getFilesDir(), "crash_states");

        assertTrue(CrashFeatureChecker.isCrashReportingEnabled());
        // Lower bound for the stored last-crash time checked further down.
        long before = System.currentTimeMillis();
        IllegalStateException boom = new IllegalStateException("boom");
        crashOnThread(boom);
        SQLiteDatabaseWrapper database = DatabaseManager.getInstance().openDatabase();
        try {
            Cursor rows = database.query(lookup(16855), new String[]{lookup(16849)}, null, null, null, null, null);
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            // The stored column must equal the serializer's output for the same throwable with no
            // extra info.
            assertEquals(ThrowableSerializer.throwableToJson(boom, null).toString(), rows.getString(0));
            rows.close();
        } finally {
            database.close();
        }
        // This is the key that CrashSessionManager.setLastCrashTime writes, so the crash time was
        // stored through the session manager.
        assertTrue(preferences.getLong(lookup(3363), 0) >= before);
        File[] stateFiles = states.listFiles();
        assertEquals(1, stateFiles.length);
        State state = new State();
        // The saved state file must read back as a State carrying this application's package name.
        state.fromJson(DiskUtils.with(application)
                .readOperation(new ReadStateFromFileDiskOperation(Uri.fromFile(stateFiles[0]))).execute());
        assertEquals(application.getPackageName(), state.getAppPackageName());

        FeatureRegistry.getInstance().setState(Feature.CRASH_REPORTING, Feature.State.DISABLED);
        assertFalse(CrashFeatureChecker.isCrashReportingEnabled());
        // Cleared so that any time written by the second crash would show as non-zero.
        preferences.edit().clear().commit();
        crashOnThread(new IllegalStateException("boom again"));
        // Two entries means both crashes were handed on, including the one raised while crash
        // reporting was disabled.
        assertEquals(2, handedOn.size());
        assertEquals(0, preferences.getLong(lookup(3363), 0));
        // Still the single file from the first crash: nothing is saved while the feature is
        // disabled.
        assertEquals(1, states.listFiles().length);
    }
}

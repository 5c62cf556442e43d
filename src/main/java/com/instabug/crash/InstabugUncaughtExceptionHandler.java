/*
 * Installs itself as the default uncaught-exception handler, chained in front of whatever handler
 * was set before. On an uncaught throwable it first tries to persist a crash, if crash reporting
 * is enabled. The device state is written to a file named after the crash id, the crash goes into
 * the crash database and the crash time is recorded. Whatever happens while saving, the previous
 * handler then receives the same thread and throwable.
 */
package com.instabug.crash;

import android.content.Context;

import com.instabug.crash.db.CrashDbHelper;
import com.instabug.crash.model.Crash;
import com.instabug.crash.model.CrashFactory;
import com.instabug.crash.settings.CrashSessionManager;
import com.instabug.crash.utils.CrashFeatureChecker;
import com.instabug.crash.utils.ThrowableSerializer;
import com.instabug.library.Instabug;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.internal.storage.operation.WriteStateToFileDiskOperation;
import com.instabug.library.model.State;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;

/**
 * The default uncaught-exception handler set by the start. While crash reporting is enabled it
 * stores a crash report for each uncaught throwable; then it hands the throwable on to the
 * handler that was there before.
 */
public class InstabugUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Private, so handlers are only created through install.
     */
    private InstabugUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Installs the handler in front of the current default one, once.
     */
    public static void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips when the current default is already this type, so installing twice neither wraps
        // the handler in itself nor saves each crash twice.
        if (!(current instanceof InstabugUncaughtExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new InstabugUncaughtExceptionHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (CrashFeatureChecker.isCrashReportingEnabled()) {
                saveCrash(throwable);
            }
        } catch (IOException e) {
            InstabugSDKLogger.e(this, "Could not write the crash state", e);
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, "Could not serialise the crash state", e);
        } finally {
            // Inside finally, so the previous handler is still called after logged IO or JSON
            // errors and after any other exception from saving; with no previous handler, handling
            // ends here.
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private void saveCrash(Throwable throwable) throws IOException, JSONException {
        Context context = Instabug.getApplicationContext();
        Crash crash = new CrashFactory().createCrash(new State.Builder(context).build(true));
        crash.setMessage(ThrowableSerializer.throwableToJson(throwable, null).toString());
        State state = crash.getState();
        // Example: a crash with id abc is written to filesDir/crash_states/abc.
        File stateFile = new File(new File(context.getFilesDir(), "crash_states"), crash.getId());
        // The returned uri is set on the crash's own state before the crash is inserted.
        state.setUri(DiskUtils.with(context)
                .writeOperation(new WriteStateToFileDiskOperation(stateFile, state.toJson())).execute());
        CrashDbHelper.insertCrash(crash);
        // Wall-clock milliseconds.
        CrashSessionManager.getInstance().setLastCrashTime(System.currentTimeMillis());
    }
}

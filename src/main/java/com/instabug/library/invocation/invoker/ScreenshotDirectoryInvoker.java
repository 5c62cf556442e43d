/*
 * Calls the listener when a new matching image file appears in a named subfolder of the public
 * Pictures and DCIM directories. Each ScreenshotFileObserver watches one folder. It uses native
 * file events on most API levels and polls the folder every second on API 23. show starts the
 * observers only when storage permission is granted; otherwise it asks at most once per session.
 * SessionStartSubscriber re-enables that request when a session starts.
 */
package com.instabug.library.invocation.invoker;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.SessionStateEventBus;
import com.instabug.library.internal.storage.AttachmentsUtility;
import com.instabug.library.invocation.InstabugInvocationEvent;
import com.instabug.library.invocation.InvocationListener;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.model.SessionState;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.PermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import strings.StringLookup;

public class ScreenshotDirectoryInvoker implements InvocationInvoker {

    /**
     * One observer per watched folder, created in the constructor; show and hide act on all of
     * them.
     */
    private List<ScreenshotFileObserver> observers = new ArrayList<>();
    /**
     * Cleared after a permission request and set again by a session start event.
     */
    private boolean canRequestPermission = true;

    public ScreenshotDirectoryInvoker(InvocationListener listener) {
        observers.add(new ScreenshotFileObserver(this, resolvePath(Environment.DIRECTORY_PICTURES), listener));
        observers.add(new ScreenshotFileObserver(this, resolvePath(Environment.DIRECTORY_DCIM), listener));
        subscribeToSessionStart();
    }

    private String resolvePath(String directory) {
        File dir = Environment.getExternalStoragePublicDirectory(directory);
        return new File(dir, StringLookup.get(10721)).getAbsolutePath();
    }

    /**
     * Returns false when no activity is tracked, since the permission check needs one.
     */
    private boolean hasStoragePermission() {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        return currentActivity != null && PermissionsUtils.isPermissionGranted(currentActivity, StringLookup.get(10722));

    }

    /**
     * Asks only when the screenshot invocation event is enabled and an activity exists. The flag
     * is cleared only when a request was actually made.
     */
    private void requestStoragePermission() {
        for (InstabugInvocationEvent event : InvocationManager.getInstance().getCurrentInstabugInvocationEvents()) {
            if (event == InstabugInvocationEvent.SCREENSHOT) {
                Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
                if (currentActivity != null) {
                    PermissionsUtils.requestPermission(currentActivity, StringLookup.get(10723), 1, null, null);
                    canRequestPermission = false;
                }

                break;
            }
        }
    }

    /**
     * Rechecks the permission, so show starts nothing while it is missing.
     */
    private void startObservers() {
        if (hasStoragePermission()) {
            for (ScreenshotFileObserver observer : observers) {
                observer.startWatchingCompat();
            }
        }
    }

    private void subscribeToSessionStart() {
        SessionStateEventBus.getInstance().subscribe(new SessionStartSubscriber(this));
    }

    @Override
    public void show() {
        // Once the permission has been requested, it is not requested again until a new session starts
        if (!canRequestPermission || hasStoragePermission()) {
            startObservers();
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void hide() {
        for (ScreenshotFileObserver observer : observers) {
            observer.stopWatchingCompat();
        }
    }

    /**
     * Receives session states from the event bus; only START re-enables the permission request.
     */
    public static class SessionStartSubscriber implements Consumer<SessionState> {

        final ScreenshotDirectoryInvoker owner;

        public SessionStartSubscriber(ScreenshotDirectoryInvoker owner) {
            this.owner = owner;
        }

        public void onSessionState(SessionState sessionState) {
            if (sessionState.equals(SessionState.START))
                owner.canRequestPermission = true;
        }

        @Override
        public void accept(SessionState sessionState) {
            onSessionState(sessionState);
        }
    }

    /**
     * Watches one folder and turns a finished write into an invocation, after isScreenshotNew
     * filters out repeats and non-matching files.
     */
    public static class ScreenshotFileObserver extends FileObserver {

        final ScreenshotDirectoryInvoker invoker;

        /**
         * Modification time of the last file that passed the size check. An equal time means the
         * same file again.
         */
        private long lastModifiedTime;
        private String directory;
        private InvocationListener listener;

        // Name of the last created file; a CLOSE_NOWRITE event is only accepted for this file
        @Nullable
        private String lastFileName;

        /**
         * Created in the constructor, so it is bound to the looper of the thread that builds the
         * observer; it runs the API 23 polling task.
         */
        private final Handler handler;

        @Nullable
        private Runnable scanTask;

        public ScreenshotFileObserver(ScreenshotDirectoryInvoker invoker, String path, InvocationListener listener) {
            super(path);
            this.invoker = invoker;
            this.directory = path;
            this.handler = new Handler();
            this.listener = listener;
        }

        /**
         * On API 23 this calls the overridden startWatching, which polls instead of using native
         * events. On other levels it starts FileObserver's own watching.
         */
        public void startWatchingCompat() {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                startWatching();
            } else {
                super.startWatching();
            }
        }

        public void stopWatchingCompat() {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                stopWatching();
            } else {
                super.stopWatching();
            }
        }

        /**
         * Polling start: posts a new scan task that keeps rescheduling itself.
         */
        @Override
        public void startWatching() {
            scanTask = new DirectoryScanTask(this);
            handler.post(scanTask);
        }

        @Override
        public void stopWatching() {
            // Stops the polling loop by removing the pending scan.
            handler.removeCallbacks(scanTask);
        }

        @Override
        public void onEvent(int event, final String file) {
            // Event names are relative to the watched folder; a null name is ignored.
            if (file == null) return;

            if (event == FileObserver.CREATE) {
                lastFileName = file;
            }

            // CLOSE_WRITE always continues. CLOSE_NOWRITE continues only for the name from the
            // latest CREATE, and every other event stops here.
            if (event != FileObserver.CLOSE_WRITE) {
                if (event != FileObserver.CLOSE_NOWRITE || lastFileName == null || !lastFileName.equals(file))
                    return;
            }

            if (isScreenshotNew(file)) {
                InstabugSDKLogger.d(StringLookup.get(6449), StringLookup.get(6446) + directory + StringLookup.get(6447) + file + StringLookup.get(6448));
                // Passes an attachment URI built from the file's URI, then records this invoker as
                // the last used one.
                Uri imageUri = AttachmentsUtility.getNewFileAttachmentUri(Instabug.getApplicationContext(),
                        Uri.fromFile(new File(directory + StringLookup.get(6447) + file)));
                listener.onInvoke(imageUri);
                InvocationManager.getInstance().setLastUsedInvoker(invoker);
            }
        }

        /**
         * The checks run in order: name filter, length above 0, then a changed modification time,
         * which is stored before the age test.
         */
        private boolean isScreenshotNew(String fileName) {
            // Accept only matching, non-empty files whose modification time changed since the last check
            if (!fileName.toLowerCase().contains(StringLookup.get(6444))) {
                return false;
            }

            File file = new File(directory + StringLookup.get(6445) + fileName);

            if (file.length() <= 0) {
                return false;
            }

            if (lastModifiedTime == file.lastModified()) {
                return false;
            }

            lastModifiedTime = file.lastModified();
            long now = System.currentTimeMillis();
            long timeDifference = now - lastModifiedTime;

            // On API 23, where the folder is polled each second, the file must also have been
            // modified within 1800 ms. For example, a file changed 1000 ms ago passes, and one
            // changed 2500 ms ago is rejected.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
                return true;
            } else {
                return timeDifference < 1800;
            }
        }

        /**
         * One polling pass over the folder, which reschedules itself one second later.
         */
        public static class DirectoryScanTask implements Runnable {

            final ScreenshotFileObserver observer;

            public DirectoryScanTask(ScreenshotFileObserver observer) {
                this.observer = observer;
            }

            @Override
            public void run() {
                File folder = new File(observer.directory);
                // listFiles returns null when the path is not a readable directory, so nothing is
                // scanned then.
                if (folder.listFiles() != null && folder.isDirectory()) {
                    File[] fileList = folder.listFiles();
                    if (fileList != null) {
                        for (File listedFile : fileList) {
                            // Unlike onEvent, this passes the plain file URI and does not record
                            // the last used invoker.
                            if (observer.isScreenshotNew(listedFile.getName())) {
                                InstabugSDKLogger.d(StringLookup.get(611), StringLookup.get(609) + listedFile.getPath() + StringLookup.get(610));
                                observer.listener.onInvoke(Uri.fromFile(listedFile));
                            }
                        }
                    }
                }

                // Rescheduled even when the scan found nothing, so the loop runs until
                // stopWatching removes it.
                observer.handler.postDelayed(observer.scanTask, 1000);
            }
        }
    }
}

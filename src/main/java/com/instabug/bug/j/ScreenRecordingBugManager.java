package com.instabug.bug.j;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.ReportingIntents;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingContract;
import com.instabug.library.model.Attachment;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

import io.reactivex.disposables.Disposable;

/**
 * Singleton that routes screen-recording events into the current bug report. Get the instance
 * through getInstance().
 */
public class ScreenRecordingBugManager implements ScreenRecordingContract {

    private static ScreenRecordingBugManager instance;

    private Disposable screenRecordingSubscription;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static ScreenRecordingBugManager getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingBugManager();
        }

        return instance;
    }

    @VisibleForTesting
    private void attachVideo(Uri videoUri) {
        // A null URI adds no attachment. attachAndOpenReport still reopens the report screen afterwards.
        if (videoUri != null) {
            ReportHolder.getInstance().getReport().addAttachment(videoUri, Attachment.Type.EXTRA_VIDEO);
        }
    }

    /**
     * Reopens the report screen over the tracked activity. Nothing opens when no activity is
     * tracked.
     */
    private void openReport() {
        Activity activity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (activity != null) {
            Intent intent = ReportingIntents.getCurrentReportIntent(activity.getApplicationContext());
            activity.startActivity(intent);
        }
    }

    private void disposeSubscription() {
        if (!screenRecordingSubscription.isDisposed()) {
            screenRecordingSubscription.dispose();
        }
    }

    // Returns true if video recording is in progress.
    public boolean isRecording() {
        return InternalScreenRecordHelper.getInstance().isRecording();
    }

    /**
     * Start listening to rx events published from {@link ScreenRecordingEventBus}
     */
    public void start() {
        // The helper is initialised on every call. A subscription is made only when none is live,
        // so repeated calls don't add a second listener.
        InternalScreenRecordHelper.getInstance().init();

        if (screenRecordingSubscription == null || screenRecordingSubscription.isDisposed()) {
            screenRecordingSubscription = ScreenRecordingEventBus.getInstance().subscribe(new ScreenRecordingEventConsumer(this));
        }
    }

    // Lets ScreenRecordingEventConsumer reach the private attachAndOpenReport(Uri).
    public static void attachAndOpenReport(ScreenRecordingBugManager manager, Uri uri) {
        manager.attachAndOpenReport(uri);
    }

    /**
     * The video is attached before the report screen is opened.
     */
    private void attachAndOpenReport(Uri uri) {
        attachVideo(uri);
        openReport();
    }

    @Override
    public void clear() {
        // Drops the event subscription before clearing the helper, so start() must run again to get
        // further events.
        disposeSubscription();
        InternalScreenRecordHelper.getInstance().clear();
    }

    @Override
    public void delete() {
        InternalScreenRecordHelper.getInstance().delete();
    }

    @Nullable
    @Override
    public Uri getAutoScreenRecordingFileUri() {
        return InternalScreenRecordHelper.getInstance().getAutoScreenRecordingFileUri();
    }

    @Override
    public boolean isEnabled() {
        return InternalScreenRecordHelper.getInstance().isEnabled();
    }
}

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
 * through c().
 */
public class b implements ScreenRecordingContract {

    private static b b;

    private Disposable a;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static b c() {
        if (b == null) {
            b = new b();
        }

        return b;
    }

    @VisibleForTesting
    private void a(Uri videoUri) {
        // A null URI adds no attachment. b(Uri) still reopens the report screen afterwards.
        if (videoUri != null) {
            ReportHolder.getInstance().getReport().addAttachment(videoUri, Attachment.Type.EXTRA_VIDEO);
        }
    }

    /**
     * Reopens the report screen over the tracked activity. Nothing opens when no activity is
     * tracked.
     */
    private void d() {
        InstabugInternalTrackingDelegate temp = InstabugInternalTrackingDelegate.getInstance();
        Activity activity = temp.getCurrentActivity();
        if (activity != null) {
            Intent intent = ReportingIntents.getCurrentReportIntent(activity.getApplicationContext());
            activity.startActivity(intent);
        }
    }

    private void e() {
        if (!a.isDisposed()) {
            a.dispose();
        }
    }

    // Returns true if video recording is in progress.
    public boolean a() {
        return InternalScreenRecordHelper.getInstance().isRecording();
    }

    /**
     * Start listening to rx events published from {@link ScreenRecordingEventBus}
     */
    public void b() {
        // The helper is initialised on every call. A subscription is made only when none is live,
        // so repeated calls don't add a second listener.
        InternalScreenRecordHelper.getInstance().init();

        if (a == null || a.isDisposed()) {
            a = ScreenRecordingEventBus.getInstance().subscribe(new b$a(this));
        }
    }

    // Lets b$a reach the private b(Uri).
    public static void a(b manager, Uri uri) {
        manager.b(uri);
    }

    /**
     * The video is attached before the report screen is opened.
     */
    private void b(Uri uri) {
        a(uri);
        d();
    }

    @Override
    public void clear() {
        // Drops the event subscription before clearing the helper, so b() must run again to get
        // further events.
        e();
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

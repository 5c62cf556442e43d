/*
 * Serves screenshot requests for the current activity one listener at a time through RxJava.
 * capture stores each listener's capture observable in a map and starts processing only when that
 * request is the only one pending. processNext subscribes the first key in HashMap order, which is
 * not arrival order. The success and error consumers then remove the finished request and call
 * processNext again, so requests run one after another. One shared instance is kept, and each
 * getInstance call points it at the newest activity, held weakly.
 */
package com.instabug.library.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.instabug.library.instacapture.screenshot.ScreenshotCapturer;
import com.instabug.library.screenshot.exceptions.CaptureUnavailableException;
import com.instabug.library.screenshot.exceptions.NoActivityException;
import com.instabug.library.screenshot.listener.ScreenshotCaptureListener;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import strings.StringLookup;

public final class ScreenshotManager {
    /**
     * Subscriptions keyed by listener. An entry exists only for a request that processNext has
     * started.
     */
    private final Map<ScreenshotCaptureListener, Disposable> disposables;
    /**
     * Pending and running requests keyed by listener. Because this is a HashMap, null is a valid
     * key, and a second capture by the same listener replaces its earlier observable.
     */
    private final Map<ScreenshotCaptureListener, Observable<Bitmap>> observables;
    @NonNull
    private ActivityHolder activityHolder;
    private ScreenshotCapturer screenshotCapturer;

    private ScreenshotManager(@NonNull Activity activity) {
        activityHolder = new ActivityHolder();
        activityHolder.setActivity(activity);
        // Stays null if the activity is already gone at construction. capture retries creating it
        // later.
        screenshotCapturer = createCapturer();
        observables = new HashMap<>();
        disposables = new HashMap<>();
    }

    private ScreenshotCapturer createCapturer() {
        if (activityHolder.getActivity() == null) {
            InstabugSDKLogger.e(ScreenshotManager.class, StringLookup.get(4589));
            return null;
        } else
            return new ScreenshotCapturer();
    }

    private static ScreenshotManager instance;

    /**
     * The class lock makes the first caller's activity the initial one. Later callers only swap
     * the activity held by the existing instance.
     */
    public static ScreenshotManager getInstance(@NonNull Activity activity) {
        synchronized (ScreenshotManager.class) {
            if (instance == null)
                instance = new ScreenshotManager(activity);
            else
                instance.updateActivity(activity);

            return instance;
        }
    }

    public static void scheduleNext(ScreenshotManager screenshotManager) {
        screenshotManager.processNext();
    }

    public static void cancelRequest(ScreenshotManager screenshotManager, ScreenshotCaptureListener listener) {
        screenshotManager.removeRequest(listener);
    }

    private void removeRequest(ScreenshotCaptureListener listener) {
        if (disposables.size() <= 0) return;

        Disposable disposable = disposables.get(listener);

        if (disposable != null) disposable.dispose();

        disposables.remove(listener);
        observables.remove(listener);
    }

    private Observable<Bitmap> captureObservable(ScreenshotCaptureListener listener, @IdRes @Nullable int[] idsToIgnore) {
        Activity activity = activityHolder.getActivity();

        // A missing activity becomes an error observable rather than an exception. The failure
        // therefore reaches the listener through CaptureErrorConsumer, and the queue still
        // advances.
        if (activity == null)
            return Observable.error(new NoActivityException(StringLookup.get(4590)));

        // onStarted fires when capture queues the request, not when processNext subscribes to it,
        // so a waiting request reports that it has started before its work begins.
        if (listener != null) listener.onStarted();

        Observable<Bitmap> captureObservable = screenshotCapturer.capture(activity, idsToIgnore);

        // A null observable from the capturer is likewise turned into an error observable.
        if (captureObservable != null)
            return captureObservable;
        else
            return Observable.error(new CaptureUnavailableException(StringLookup.get(4591)));
    }

    /**
     * Subscribing on the single scheduler keeps capture work on one shared thread. Results and
     * errors are observed on the main thread, so listener callbacks run there.
     */
    private Disposable subscribeRequest(ScreenshotCaptureListener listener) {
        // The listener must still be a key in observables. processNext only passes keys it has
        // just taken from that map.
        return observables.get(listener)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CaptureSuccessConsumer(this, listener), new CaptureErrorConsumer(this, listener));
    }

    // Get the next capture observable from observables list and construct the disposable
    private void processNext() {
        // If there is some callbacks are still without response from screenshot manager
        if (observables.size() <= 0) return;

        // Get first object
        ScreenshotCaptureListener listener = (ScreenshotCaptureListener) observables.keySet().toArray()[0];

        // Record it to the current disposables; a request of the same listener still running is
        // replaced, so it is disposed
        Disposable replaced = disposables.put(listener, subscribeRequest(listener));
        // put returns the subscription previously stored for this listener, if any, which is what
        // gets disposed here.
        if (replaced != null) replaced.dispose();
    }

    private void updateActivity(@NonNull Activity activity) {
        activityHolder.setActivity(activity);
    }

    public void capture(ScreenshotCaptureListener listener, @IdRes @Nullable int... idsToIgnore) {
        // The capturer is retried here because the activity may have been gone at construction. If
        // it is still unavailable, the listener gets an error and nothing is queued.
        if (screenshotCapturer == null) {
            screenshotCapturer = createCapturer();
            if (screenshotCapturer == null) {
                if (listener == null)
                    return;
                listener.onError(new Throwable(StringLookup.get(4592)));
                return;
            }
        }

        // If the listener is already a key, its observable is replaced and the size does not grow.
        // When it is the only key, processNext resubscribes it and disposes the older
        // subscription.
        observables.put(listener, captureObservable(listener, idsToIgnore));

        // If there is another request still in process, this one will be added to queue and processed later.
        if (observables.size() == 1) {
            processNext();
        }
    }
}

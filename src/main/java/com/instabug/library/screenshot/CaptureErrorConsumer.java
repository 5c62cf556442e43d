/*
 * Handles a failed capture: it logs the error, passes it to the listener if there is one, then
 * removes that listener's request and starts the next queued request.
 */
package com.instabug.library.screenshot;

import com.instabug.library.screenshot.listener.ScreenshotCaptureListener;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Consumer;

import strings.StringLookup;

public class CaptureErrorConsumer implements Consumer<Throwable> {
    public final ScreenshotManager manager;
    public final ScreenshotCaptureListener listener;

    public CaptureErrorConsumer(ScreenshotManager screenshotManager, ScreenshotCaptureListener listener) {
        manager = screenshotManager;
        this.listener = listener;
    }

    public void onError(Throwable th) {
        InstabugSDKLogger.e(ScreenshotManager.class, StringLookup.get(12552), th);
        if (listener != null)
            listener.onError(th);

        // The request is removed before scheduling because processNext picks the first remaining
        // key. Leaving this request in the map could start it again.
        ScreenshotManager.cancelRequest(manager, listener);
        ScreenshotManager.scheduleNext(manager);
    }

    @Override
    public void accept(Throwable throwable) {
        onError(throwable);
    }
}

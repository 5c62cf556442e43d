/*
 * Delivers a captured bitmap to the listener if there is one, then removes that listener's request
 * and moves the queue on.
 */
package com.instabug.library.screenshot;

import android.graphics.Bitmap;

import com.instabug.library.screenshot.listener.ScreenshotCaptureListener;

import io.reactivex.functions.Consumer;

public class CaptureSuccessConsumer implements Consumer<Bitmap> {
    public final ScreenshotManager manager;
    public final ScreenshotCaptureListener listener;

    public CaptureSuccessConsumer(ScreenshotManager screenshotManager, ScreenshotCaptureListener listener) {
        manager = screenshotManager;
        this.listener = listener;
    }

    public void onSuccess(Bitmap bitmap) {
        if (listener != null)
            listener.onCaptured(bitmap);

        // A null listener is still the map key of its request, so removal and scheduling run even
        // when no callback was made.
        ScreenshotManager.cancelRequest(manager, listener);
        ScreenshotManager.scheduleNext(manager);
    }

    @Override
    public void accept(Bitmap bitmap) {
        onSuccess(bitmap);
    }
}

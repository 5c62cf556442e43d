package com.instabug.library.screenshot.listener;

import android.graphics.Bitmap;

/**
 * Told when a queued screenshot starts, and then of its picture or its failure.
 */
public interface ScreenshotCaptureListener {
    void onStarted();

    void onCaptured(Bitmap bitmap);

    void onError(Throwable throwable);
}

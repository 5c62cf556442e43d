package com.instabug.bug.view.annotation;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Gets the annotated snapshot back from the annotation screen.
 */
public interface AnnotationCallback {

    void onAnnotated(Bitmap annotatedBitmap, Uri snapshotUri);
}

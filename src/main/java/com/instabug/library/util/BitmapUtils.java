package com.instabug.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Decodes the image file a file uri points at; null when there is no uri or the file can't be
     * decoded.
     */
    @Nullable
    public static Bitmap getBitmapFromUri(@Nullable Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        return BitmapFactory.decodeFile(uri.getPath());
    }
}

package com.instabug.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

    /**
     * @return the bitmap scaled down, keeping its aspect ratio, to fit the bounds; null for none
     */
    @Nullable
    public static Bitmap resizeBitmap(@Nullable Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Shows the image file in the view.
     */
    public static void loadBitmap(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    /**
     * Shows the image file in the view, scaled down to fit the bounds.
     */
    public static void loadBitmap(String path, ImageView imageView, float maxWidth, float maxHeight) {
        imageView.setImageBitmap(resizeBitmap(BitmapFactory.decodeFile(path), maxWidth, maxHeight));
    }

    /**
     * Writes the bitmap into the file as a PNG, making its folder when missing, and returns the
     * file's uri.
     */
    public static Uri saveBitmap(Bitmap bitmap, File file) throws IOException {
        File directory = file.getParentFile();
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            throw new IOException("Can't create " + directory);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}

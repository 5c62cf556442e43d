package com.instabug.library.internal.storage;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the toolkit attaches to reports, kept in the app's own storage.
 */
public class AttachmentsUtility {

    private static final String TAG = "AttachmentsUtility";
    private static final String ATTACHMENTS_DIRECTORY = "attachments";

    /**
     * Copies the file into the attachments folder under a new name and returns the copy's Uri,
     * or null when it can't be copied.
     */
    @Nullable
    public static Uri getNewFileAttachmentUri(Context context, Uri uri) {
        File directory = new File(context.getFilesDir(), ATTACHMENTS_DIRECTORY);
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File copy = new File(directory, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            FileUtils.copy(in, out);
            return Uri.fromFile(copy);
        } catch (IOException e) {
            InstabugSDKLogger.e(TAG, "Attachment not copied: " + e.getMessage(), e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                InstabugSDKLogger.e(TAG, "Attachment streams not closed: " + e.getMessage(), e);
            }
        }
    }
}

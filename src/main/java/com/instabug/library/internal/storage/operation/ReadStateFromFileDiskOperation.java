/*
 * Reads the whole text behind a content or file uri and returns it as a UTF-8 string, the
 * counterpart of the state writer.
 */
package com.instabug.library.internal.storage.operation;

import android.content.Context;
import android.net.Uri;

import com.instabug.library.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the JSON of a {@link com.instabug.library.model.State} from the file at a uri.
 */
public class ReadStateFromFileDiskOperation implements DiskOperation<String> {
    private final Uri uri;

    public ReadStateFromFileDiskOperation(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String execute(Context context) throws IOException {
        // Going through the content resolver lets the same operation read any uri the resolver can
        // open, including the file uri the writer returns.
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // The resolver can return null instead of throwing, so that case is turned into a
        // FileNotFoundException that carries the uri.
        if (inputStream == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The whole stream is buffered in memory before decoding, so the result is the full
            // file content as one string.
            FileUtils.copy(inputStream, outputStream);
            return outputStream.toString("UTF-8");
        } finally {
            // The input stream is closed even when the copy or the decoding fails.
            inputStream.close();
        }
    }
}

/*
 * Writes a JSON string to a file as UTF-8 bytes and returns the file's uri, creating missing
 * parent directories first.
 */
package com.instabug.library.internal.storage.operation;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the JSON of a {@link com.instabug.library.model.State} to a file and gives the file's uri.
 */
public class WriteStateToFileDiskOperation implements DiskOperation<Uri> {
    private final File file;
    private final String json;

    public WriteStateToFileDiskOperation(File file, String json) {
        this.file = file;
        this.json = json;
    }

    @Override
    public Uri execute(Context context) throws IOException {
        File directory = file.getParentFile();
        // Missing parent directories are created. If mkdirs reports failure, an IOException naming
        // the directory is thrown before anything is written.
        if (directory != null && !directory.exists() && !directory.mkdirs()) {
            throw new IOException(directory.getPath());
        }
        // FileOutputStream truncates an existing file, so the new JSON replaces any earlier
        // content.
        FileOutputStream outputStream = new FileOutputStream(file);
        try {
            // The UTF-8 encoding matches the decoding used by the reader.
            outputStream.write(json.getBytes("UTF-8"));
        } finally {
            outputStream.close();
        }
        // The returned uri is a file uri, which the reader can open again through the content
        // resolver.
        return Uri.fromFile(file);
    }
}

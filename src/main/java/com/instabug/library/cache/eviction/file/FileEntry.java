/*
 * Wraps one file whose age, in milliseconds, is the time since it was last modified.
 */
package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import com.instabug.library.cache.eviction.Entry;
import com.instabug.library.util.TimeUtils;

import java.io.File;

/**
 * File entry
 */
public class FileEntry implements Entry {

    private final File file;

    public FileEntry(@NonNull File file) {
        this.file = file;
    }

    @NonNull
    public File getFile() {
        return file;
    }

    public long getAge() {
        // File.lastModified returns 0 for a missing file, so such a file's age equals the current
        // time and it sorts as the oldest.
        return TimeUtils.currentTimeMillis() - file.lastModified();
    }
}

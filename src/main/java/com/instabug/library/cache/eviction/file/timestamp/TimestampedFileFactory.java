package com.instabug.library.cache.eviction.file.timestamp;

import androidx.annotation.NonNull;

import com.instabug.library.cache.eviction.file.FileEntry;
import com.instabug.library.cache.eviction.file.FileGroupFactory;

import java.io.File;

/**
 * File entry group factory
 */
public class TimestampedFileFactory extends FileGroupFactory {

    /**
     * Create a new entry
     *
     * @param file a {@link File}
     * @return a new {@link FileEntry}
     */
    @Override
    @NonNull
    public FileEntry createEntry(@NonNull File file) {
        // Every entry in groups from this factory measures its age from the recorded timestamp
        // when one exists.
        return new TimestampedFileEntry(file);
    }
}

/*
 * A file entry whose age is counted from a timestamp that LogFileUtils reads for the file, used
 * instead of the modification time whenever one is known.
 */
package com.instabug.library.cache.eviction.file.timestamp;

import androidx.annotation.NonNull;

import com.instabug.library.logging.LogFileUtils;
import com.instabug.library.cache.eviction.file.FileEntry;
import com.instabug.library.util.TimeUtils;

import java.io.File;

/**
 * File entry
 */
public class TimestampedFileEntry extends FileEntry {

    public TimestampedFileEntry(@NonNull File file) {
        super(file);
    }
    
    @Override
    public long getAge() {
        long timestamp = LogFileUtils.getTimestamp(getFile());
        // no timestamp known, fall back to the last modification time
        if (timestamp == -1L) {
            return super.getAge();
        }
        // With a current time of 10,000 and a timestamp of 4,000 the age is 6,000 ms, whatever
        // lastModified says.
        return TimeUtils.currentTimeMillis() - timestamp;
    }
}

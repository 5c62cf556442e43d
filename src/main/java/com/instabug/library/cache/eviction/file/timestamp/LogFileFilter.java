/*
 * Accepts an entry when LogFileUtils recognises its file as a log file, which makes
 * EvictionCollector.isExcluded skip it.
 */
package com.instabug.library.cache.eviction.file.timestamp;

import androidx.annotation.NonNull;

import com.instabug.library.logging.LogFileUtils;
import com.instabug.library.cache.eviction.Entry;
import com.instabug.library.cache.eviction.file.FileEntry;
import com.instabug.library.cache.eviction.file.FileEntryFilter;

/**
 * Keeps files matched by {@link LogFileUtils#isLogFile} out of eviction
 */
public class LogFileFilter implements FileEntryFilter {

    @Override
    public boolean accept(@NonNull Entry entry) {
        // Entries that are not FileEntry instances make this cast throw ClassCastException.
        return isLogFile((FileEntry) entry);
    }

    public boolean isLogFile(@NonNull FileEntry entry) {
        return LogFileUtils.isLogFile(entry.getFile());
    }
}

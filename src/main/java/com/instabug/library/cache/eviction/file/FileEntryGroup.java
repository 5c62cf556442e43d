package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import com.instabug.library.cache.eviction.EntryGroup;

import java.util.Collection;

/**
 * Directory entry group
 */
public abstract class FileEntryGroup implements EntryGroup {

    /**
     * @return directory entries
     */
    @NonNull
    public abstract Collection getEntries();

    /**
     * @return size of directory
     */
    public abstract long getSize();
}

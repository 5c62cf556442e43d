/*
 * A FileEntryGroup for one directory path that hands listing and sizing to its factory, so the
 * factory's createEntry decides the entry type, and a failed size lookup reports 0, which keeps
 * the size limit from triggering.
 */
package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Directory entry group
 */
public class DirectoryGroup extends FileEntryGroup {

    public final FileGroupFactory factory;
    public final String path;

    public DirectoryGroup(FileGroupFactory factory, String path) {
        this.factory = factory;
        this.path = path;
    }

    /**
     * @return directory entries
     */
    @NonNull
    @Override
    public Collection getEntries() {
        return factory.listEntries(path);
    }

    /**
     * @return size of directory
     */
    @Override
    public long getSize() {
        return factory.getDirectorySize(path);
    }

}

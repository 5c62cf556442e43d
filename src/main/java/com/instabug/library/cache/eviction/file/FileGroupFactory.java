package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Directory entry group factory
 */
public class FileGroupFactory {

    /**
     * Creates an instance of {#link DirectoryGroup}
     *
     * @param directory directory absolute path
     * @return an instance of {#link DirectoryGroup}
     */
    @NonNull
    public FileEntryGroup createGroup(@NonNull String directory) {
        return new DirectoryGroup(this, directory);
    }

    /**
     * Lists directory entries for eviction
     *
     * @return collection of entries
     */
    @NonNull
    public Collection listEntries(@NonNull String path) {
        List result = new LinkedList();

        // If an exception occurs, the entries collected so far are returned rather than discarded.
        try {
            File directory = new File(path);
            File[] files = directory.listFiles();

            // listFiles returns null when the path is not a readable directory, and the result is
            // then empty.
            if (directory.exists() && files != null) {
                for (File file : files) {
                    // The entry type comes from createEntry, which TimestampedFileFactory
                    // overrides.
                    result.add(createEntry(file));
                }
            }
        } catch (Exception e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }

        return result;
    }

    /**
     * @param directory directory absolute path
     * @return size of directory
     */
    public long getDirectorySize(@NonNull String directory) {
        long size = 0;
        // On failure the size stays 0, which makes the group look within any size limit.
        try {
            size = FileUtils.getSize(new File(directory));
        } catch (Exception e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
        return size;
    }

    /**
     * Creates a new entry
     *
     * @param file a {@link File}
     * @return a new {@link FileEntry}
     */
    @NonNull
    public FileEntry createEntry(@NonNull File file) {
        throw null;
    }
}

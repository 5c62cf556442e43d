package com.instabug.library.cache.eviction;

import androidx.annotation.NonNull;

/**
 * Entry filter
 *
 */
@FunctionalInterface
public interface EntryFilter {

    /**
     * Predicate to filter out entries
     *
     * @param entry an entry
     * @return true if entry should be left out of the eviction process
     */
    boolean accept(@NonNull Entry entry);
}

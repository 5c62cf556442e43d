package com.instabug.library.cache.eviction;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Entry source
 */
public interface EntrySource {

    /**
     * Get a collection of entries from this source
     *
     * @return collection of entries
     */
    @NonNull
    Collection getEntries();
}

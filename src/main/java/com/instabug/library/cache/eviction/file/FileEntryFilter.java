package com.instabug.library.cache.eviction.file;

import com.instabug.library.cache.eviction.EntryFilter;

/**
 * Directory file filter
 */
public interface FileEntryFilter extends EntryFilter {

}

package com.instabug.library.cache.eviction;

/**
 * Entry group
 */
public interface EntryGroup {

}

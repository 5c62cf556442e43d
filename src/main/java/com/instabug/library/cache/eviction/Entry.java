package com.instabug.library.cache.eviction;

/**
 * Entry
 */
public interface Entry {

}

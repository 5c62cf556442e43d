package com.instabug.library.cache;

/**
 * How long a cached row may stay, in ms.
 */
public interface CacheRule {

    long getMaxAge();
}

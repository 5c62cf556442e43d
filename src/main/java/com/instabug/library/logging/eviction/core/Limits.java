package com.instabug.library.logging.eviction.core;

/**
 * How old (ms) and how large (bytes) a group of files may grow. A negative value means that limit
 * is not set; with neither set the group is unlimited.
 */
public class Limits {

    private final long maxAge;
    private final long maxSize;

    public Limits(long maxAge, long maxSize) {
        this.maxAge = maxAge;
        this.maxSize = maxSize;
    }

    public boolean isUnlimited() {
        return maxAge < 0 && maxSize < 0;
    }

    public long getMaxAge() {
        return maxAge < 0 ? Long.MAX_VALUE : maxAge;
    }

    public long getMaxSize() {
        return maxSize < 0 ? Long.MAX_VALUE : maxSize;
    }
}

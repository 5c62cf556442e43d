/*
 * Abstract description of one cleanable table: a rule supplying the max age, a query that reads
 * rows, and exclude rules, which are empty by default.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

@Deprecated
public abstract class CacheEntry {

    public abstract CacheRule getRule();

    @NonNull
    public abstract CacheQuery getQuery();

    @NonNull

    public List getExtras() {
        return Collections.emptyList();
    }

    /**
     * The column argument becomes the key column, and timestamp becomes the value column that is
     * read as a long.
     */
    public static CacheEntry create(String table, String column, String timestamp, CacheRule rule) {
        return new CacheEntryImpl(table, column, timestamp, rule);
    }
}

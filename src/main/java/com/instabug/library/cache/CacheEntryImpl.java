/*
 * Concrete cache entry that holds a table name, its key and timestamp column names, and a rule.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;

@SuppressWarnings({"deprecation"})
public final class CacheEntryImpl extends CacheEntry {

    public final String table;
    public final String keyColumn;
    public final String valueColumn;
    public final CacheRule rule;

    public CacheEntryImpl(String table, String keyColumn, String valueColumn, CacheRule rule) {
        this.table = table;
        this.keyColumn = keyColumn;
        this.valueColumn = valueColumn;
        this.rule = rule;
    }

    @Override
    public CacheRule getRule() {
        return rule;
    }

    @NonNull
    @Override
    public CacheQuery getQuery() {
        // A new factory and query are built on every call, so nothing carries over between
        // cleaning passes.
        return new CacheQueryFactory().createQuery(table, keyColumn, valueColumn);
    }
}

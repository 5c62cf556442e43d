/*
 * Query bound to one table and two column names that hands row reading back to the factory that
 * created it.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public class CacheQueryImpl extends CacheQuery {

    public final CacheQueryFactory owner;
    public final String table;
    public final String keyColumn;
    public final String valueColumn;

    public CacheQueryImpl(CacheQueryFactory cacheQueryFactory, String table, String keyColumn, String valueColumn) {
        this.owner = cacheQueryFactory;
        this.table = table;
        this.keyColumn = keyColumn;
        this.valueColumn = valueColumn;
    }

    @WorkerThread
    @Override
    @NonNull
    public List getRows() {
        // Every call runs a new full table read through the owner. It must run off the main
        // thread, and the result reflects the table at the time of the call.
        return CacheQueryFactory.query(owner, table, keyColumn, valueColumn);
    }

    @Override
    @NonNull
    public String getTable() {
        return table;
    }
}

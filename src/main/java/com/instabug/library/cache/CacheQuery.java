/*
 * Abstract source of a table's name and its rows, which CacheCleaner consumes as ColumnPair lists;
 * rows are read on a worker thread.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

@SuppressWarnings("NullableProblems")
@Deprecated
public abstract class CacheQuery {

    @NonNull
    @WorkerThread
    public abstract List getRows();

    @NonNull
    public abstract String getTable();
}

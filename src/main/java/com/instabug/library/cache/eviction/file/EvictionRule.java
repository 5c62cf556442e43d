/*
 * Names one directory group and its exclusion filters and, through LimitsProvider, its limits;
 * EvictionCollector reads all three for each rule it processes.
 */
package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;

import com.instabug.library.cache.eviction.LimitsProvider;

import java.util.Collection;

/**
 * Eviction rule
 */
public abstract class EvictionRule extends LimitsProvider {

    @NonNull
    public abstract FileEntryGroup getGroup();

    @NonNull
    public abstract Collection getFilters();
}

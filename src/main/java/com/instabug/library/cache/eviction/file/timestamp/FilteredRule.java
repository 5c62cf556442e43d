/*
 * An eviction rule over one directory whose entries take their age from a file timestamp, with
 * filters and limits fixed at construction.
 */
package com.instabug.library.cache.eviction.file.timestamp;

import androidx.annotation.NonNull;

import com.instabug.library.logging.eviction.core.Limits;
import com.instabug.library.cache.eviction.file.FileEntryFilter;
import com.instabug.library.cache.eviction.file.FileEntryGroup;

import java.util.Arrays;
import java.util.Collection;

/**
 * Eviction rule
 */
public class FilteredRule extends FileEvictionRule {

    public final String directory;
    public final FileEntryFilter[] filters;
    public final Limits limits;

    public FilteredRule(DirectoryRuleFactory factory, String directory, FileEntryFilter[] filters, Limits limits) {
        this.directory = directory;
        this.filters = filters;
        this.limits = limits;
    }

    @NonNull
    @Override
    public Limits getLimits() {
        return limits;
    }

    @NonNull
    @Override
    public Collection getFilters() {
        // Arrays.asList gives a fixed-size list backed by the array; a filter returning true keeps
        // that entry from eviction.
        return Arrays.asList(filters);
    }

    @NonNull
    @Override
    public FileEntryGroup getGroup() {
        // Each call builds a new factory and group, so the directory is listed and sized again
        // every time it is read.
        return new TimestampedFileFactory().createGroup(directory);
    }
}

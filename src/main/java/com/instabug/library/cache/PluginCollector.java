/*
 * Gathers cache entries from a set of entry collectors and builds the deprecated default cleaner.
 * collect asks each collector in the set's iteration order and concatenates all their results into
 * one CollectedEntries. createDefaultCleaner combines the user identity entry with the plugin
 * helper's entries.
 */
package com.instabug.library.cache;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.instabug.library.cache.cleaner.collector.CollectedEntries;
import com.instabug.library.cache.eviction.EntryCollector;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.user.UserIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class PluginCollector {

    @VisibleForTesting
    public final Set plugins;

    public PluginCollector(Set plugins) {
        this.plugins = plugins;
    }

    public static PluginCollectorBuilder builder() {
        return new PluginCollectorBuilder();
    }

    @Deprecated
    public static CacheCleaner createDefaultCleaner() {
        List cacheEntries = new ArrayList<>();

        cacheEntries.add(UserIdentity.getCacheEntry());
        cacheEntries.addAll(PluginHelper.getCacheEntries());

        return new CacheCleaner(cacheEntries);
    }

    @WorkerThread
    @NonNull
    public CollectedEntries collect() {
        // Entries returned by different collectors are all kept, duplicates included, in the order
        // the collectors are visited.
        Collection entries = new LinkedList<>();

        for (EntryCollector entryCollector : (Set<EntryCollector>) plugins) {
            entries.addAll(entryCollector.collectEntries());
        }

        return new CollectedEntries.Impl(entries);
    }
}

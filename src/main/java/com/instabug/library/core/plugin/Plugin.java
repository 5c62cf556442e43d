package com.instabug.library.core.plugin;

import com.instabug.library.cache.CacheEntry;

import java.util.Collection;
import java.util.Collections;

/**
 * One module of the toolkit (bug reports, chats, ...), registered with {@link PluginHelper} at
 * the start.
 */
public abstract class Plugin {

    /**
     * The cached rows of this module that expire.
     */
    public Collection<CacheEntry> getCacheEntries() {
        return Collections.emptyList();
    }
}

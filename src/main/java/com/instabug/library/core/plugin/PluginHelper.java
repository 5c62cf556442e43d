/*
 * Keeps the registered modules in registration order, at most one per exact class.
 */
package com.instabug.library.core.plugin;

import com.instabug.library.cache.CacheEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the toolkit's registered modules.
 */
public class PluginHelper {

    private static final List<Plugin> plugins = new ArrayList<>();

    /**
     * A module registered again by a later start replaces the earlier one.
     */
    public static synchronized void register(Plugin plugin) {
        for (int i = 0; i < plugins.size(); i++) {
            // Matches the exact class, so a subclass counts as a different module and is added
            // beside its parent class's instance.
            if (plugins.get(i).getClass() == plugin.getClass()) {
                plugins.set(i, plugin);
                return;
            }
        }
        plugins.add(plugin);
    }

    public static synchronized <T> T getXPlugin(Class<T> type) {
        for (Plugin plugin : plugins) {
            // isInstance also matches subclasses, so the first registered module of the type or
            // any subtype is returned.
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }

    public static synchronized Collection<CacheEntry> getCacheEntries() {
        List<CacheEntry> entries = new ArrayList<>();
        // Entries are joined in registration order.
        for (Plugin plugin : plugins) {
            entries.addAll(plugin.getCacheEntries());
        }
        return entries;
    }
}

package com.instabug.library.cache;

import com.instabug.library.cache.eviction.EntryCollector;

import java.util.HashSet;
import java.util.Set;

public class PluginCollectorBuilder {

    /**
     * A HashSet: adding the same collector twice keeps one copy, and collection order does not
     * follow add order.
     */
    private final Set plugins = new HashSet();

    /**
     * Adds a plugin to the list, this method can be chained with another plugins.
     * <p>
     * Example:
     * <p>
     * <code>
     * PluginCollector.builder()
     * .addPlugin(someEntryCollectorImpl)
     * .addPlugin(anotherEntryCollectorImpl)
     * .build()
     * </code>
     *
     * @param collector The plugin to be added to the collector.
     * @return This builder instance.
     */
    public PluginCollectorBuilder addPlugin(final EntryCollector collector) {
        plugins.add(collector);
        return this;
    }

    /**
     * Passes on this builder's own set, so reusing the builder after build() changes the built
     * collector too.
     */
    public PluginCollector build() {
        return new PluginCollector(plugins);
    }
}

/*
 * Disposes, one by one in the order returned, of every entry the collector picks for eviction.
 */
package com.instabug.library.internal.orchestrator;

import com.instabug.library.cache.eviction.file.EvictionCollector;
import com.instabug.library.logging.eviction.core.Disposable;

/**
 * Collects what the collector selects for eviction and disposes of each.
 */
public class EvictionAction implements Runnable {

    private final EvictionCollector collector;

    public EvictionAction(EvictionCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        // Each entry must be a Disposable; otherwise the cast throws and the entries after it are
        // left undisposed.
        for (Object disposable : collector.collectEntries()) {
            ((Disposable) disposable).dispose();
        }
    }
}

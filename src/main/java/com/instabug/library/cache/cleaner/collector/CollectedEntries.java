/*
 * Wraps what collectors gathered; Impl keeps the collection it is given and returns that same
 * reference, so later changes to it show through.
 */
package com.instabug.library.cache.cleaner.collector;

import java.util.Collection;

/**
 * What a set of collectors gathered.
 */
public interface CollectedEntries {

    Collection getEntries();

    class Impl implements CollectedEntries {

        private final Collection entries;

        public Impl(Collection entries) {
            this.entries = entries;
        }

        @Override
        public Collection getEntries() {
            return entries;
        }
    }
}

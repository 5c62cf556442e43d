/*
 * Base for collectors that read a fixed EntrySource and turn its entries into the collection that
 * collectEntries returns.
 */
package com.instabug.library.cache.eviction;

import androidx.annotation.NonNull;

import java.util.Collection;

public abstract class EntryCollector {

    @NonNull
    public final EntrySource source;

    public EntryCollector(@NonNull EntrySource source) {
        this.source = source;
    }

    @NonNull
    public abstract Collection collectEntries();
}

/*
 * Supplies eviction Limits; if they are unlimited, EvictionCollector evicts nothing for that rule.
 */
package com.instabug.library.cache.eviction;

import androidx.annotation.NonNull;

import com.instabug.library.logging.eviction.core.Limits;

public abstract class LimitsProvider {

    @NonNull
    public abstract Limits getLimits();
}

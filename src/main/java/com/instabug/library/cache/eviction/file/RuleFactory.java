package com.instabug.library.cache.eviction.file;

/**
 * Base class for factories creating {@link EvictionRule} given directory and eviction limits
 */
public class RuleFactory {
}

package com.instabug.library.cache.eviction.file.timestamp;

import com.instabug.library.cache.eviction.file.EvictionRule;

/**
 * File eviction rule
 */
public abstract class FileEvictionRule extends EvictionRule {

}

package com.instabug.library.cache;

/**
 * Keeps a cached row that has expired.
 */
public interface ExcludeRule {

    boolean matches(ColumnPair row);
}

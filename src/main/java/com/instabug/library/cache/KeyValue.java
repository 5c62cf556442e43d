/*
 * Immutable holder of a column name and that column's value for one row, typed as Object.
 */
package com.instabug.library.cache;

@Deprecated
public class KeyValue {
    private final String key;
    private final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}

/*
 * Immutable pair of column entries. In the cleaner, the first holds the row key and the second
 * holds its timestamp.
 */
package com.instabug.library.cache;

@Deprecated
public class ColumnPair {

    private final KeyValue first;
    private final KeyValue second;


    public ColumnPair(KeyValue first, KeyValue second) {
        this.first = first;
        this.second = second;
    }

    public KeyValue getFirst() {
        return first;
    }

    public KeyValue getSecond() {
        return second;
    }
}

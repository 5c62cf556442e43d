package com.instabug.library.internal.storage.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cache of values kept in memory by key, in the order they were first put.
 */
public class InMemoryCache<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public synchronized V delete(K key) {
        return map.remove(key);
    }

    public synchronized List<V> getValues() {
        return new ArrayList<>(map.values());
    }
}

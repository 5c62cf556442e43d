/*
 * Orders file entries by descending age so the oldest come first; for ages 5000 and 2000 it
 * returns a negative value and puts the 5000 entry ahead.
 */
package com.instabug.library.cache.eviction.file;

import java.util.Comparator;

/**
 * File age comparator, oldest first
 */
public class AgeComparator implements Comparator {

    public int compareByAge(FileEntry lhs, FileEntry rhs) {
        return Double.compare(rhs.getAge(), lhs.getAge());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByAge((FileEntry) o1, (FileEntry) o2);
    }
}

package com.instabug.library.cache.eviction.file;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.instabug.library.cache.eviction.EntryCollector;
import com.instabug.library.logging.eviction.core.Limits;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects disposables for the entries that the {@link EvictionRule}s mark for eviction
 */
public class EvictionCollector extends EntryCollector {

    public EvictionCollector(@NonNull LogFileSource source) {
        super(source);
    }

    public static EvictionCollector create(){
        return new EvictionCollector(new LogFileSource());
    }

    /**
     * Collect entries for eviction from all rules of the source
     *
     * @return collection of disposables
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Collection collectEntries() {
        // Results from all rules are concatenated, so a file matched by two rules gets two
        // disposers.
        Collection result = new LinkedList();
        Collection rules = source.getEntries();

        // collect entries for disposal
        for (EvictionRule rule : (Collection<EvictionRule>) rules) {
            result.addAll(collectFromRule(rule));
        }

        return result;
    }

    /**
     * Collect entries for eviction from given {@link EvictionRule}
     *
     * @param rule a {@link EvictionRule}
     * @return collection of disposables
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @VisibleForTesting
    public Collection collectFromRule(EvictionRule rule) {
        return collectMatching(rule.getGroup(), rule.getLimits(), rule.getFilters());
    }

    /**
     * Filters out entries for disposal based on eviction criteria
     *
     * @param group   group to collect from
     * @param limits  {@link Limits} to apply
     * @param filters {@link FileEntryFilter}s to filter out unwanted files
     * @return collection of disposables
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @VisibleForTesting
    public Collection collectMatching(FileEntryGroup group, Limits limits, Collection filters) {
        Collection result;

        // gather entries available in this group
        Collection entries = group.getEntries();

        if (limits.isUnlimited()) {
            return new LinkedList();
        }

        // gather information
        long size = group.getSize();
        long maxAge = limits.getMaxAge();
        long maxSize = limits.getMaxSize();

        result = new HashSet<>();

        if (size > maxSize) {
            // sort files by age
            List entriesSortedByAgeDesc = sortByAge(entries);

            // pick the oldest files until the group fits the size limit
            Collection evictedFiles = selectForEviction(entriesSortedByAgeDesc, size, maxSize, filters);
            result.addAll(evictedFiles);
        }

        // filter out files that match age criteria
        Collection expiredFiles = filterOlderThan(entries, maxAge, filters);
        result.addAll(expiredFiles);

        return wrapEntries(result);
    }

    /**
     * Filter out files older than given age
     *
     * @param entries   entries to check
     * @param maxAge    maximum age in millis
     * @param filters   a collection of filters
     * @return collection of {@link FileEntry}
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @VisibleForTesting
    public Collection filterOlderThan(Collection entries, long maxAge, Collection filters) {
        Collection result = new LinkedList();

        // process entries beyond threshold
        for (FileEntry entry : (Collection<FileEntry>) entries) {
            long age = entry.getAge();
            // The comparison is strict: an entry exactly maxAge old is kept.
            if (age > maxAge && !isExcluded(entry, filters)) {
                result.add(entry);
            }
        }

        return result;
    }

    /**
     * Filter out files exceeding size limit
     *
     * @param entries sorted by age entries
     * @param size    group size
     * @param maxSize threshold
     * @param filters a collection of filters
     * @return collection of {@link FileEntry}
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @VisibleForTesting
    public Collection selectForEviction(@NonNull List entries, long size, long maxSize, @NonNull Collection filters) {
        List<FileEntry> list = new ArrayList<>(entries.size());

        // process entries beyond threshold
        for (FileEntry entry : (List<FileEntry>) entries) {
            // Example: size 120, maxSize 100, oldest files of 15 and 10 bytes. After the first
            // file size is 105, after the second it is 95, and the loop stops.
            if (size <= maxSize) {
                break;
            }

            // Excluded files are skipped, but their bytes stay counted, so the group can still
            // exceed maxSize after every other file is taken.
            if (isExcluded(entry, filters)) {
                continue;
            }

            list.add(entry);

            // The length is read from disk now, and a file already gone reports 0.
            size -= entry.getFile().length();
        }
        return list;
    }

    @NonNull
    public List sortByAge(Collection items) {
        List list;

        // A List is sorted in place, which reorders the caller's collection. Other collections are
        // copied first.
        if (items instanceof List) {
            list = (List) items;
        } else {
            list = new ArrayList<>(items);
        }

        Collections.sort(list, new AgeComparator());
        return list;
    }

    /**
     * Determine whether any of the provided filters excludes the file
     *
     * @param entry      a {@link FileEntry} to filter
     * @param filters    collection of {@link FileEntryFilter}
     * @return true if excluded, false otherwise
     */
    @SuppressWarnings("unchecked")
    @VisibleForTesting
    public boolean isExcluded(FileEntry entry, Collection filters) {
        // Any single filter returning true keeps the entry. An empty collection excludes nothing.
        for (FileEntryFilter filter : (Collection<FileEntryFilter>) filters) {
            if (filter.accept(entry)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Collection wrapEntries(Collection entries) {
        // Each entry becomes one FileDisposer, and nothing is deleted until dispose runs.
        Collection result = new LinkedList();
        for (FileEntry entry : (Collection<FileEntry>) entries) {
            result.add(
                    new FileDisposer(entry)
            );
        }
        return result;
    }
}

package com.instabug.library.cache.eviction.file.timestamp;

import androidx.annotation.NonNull;

import com.instabug.library.logging.eviction.core.Limits;
import com.instabug.library.cache.eviction.file.EvictionRule;
import com.instabug.library.cache.eviction.file.FileEntryFilter;
import com.instabug.library.cache.eviction.file.RuleFactory;

/**
 * Builds eviction rules for files/dirs
 */
public class DirectoryRuleFactory extends RuleFactory {

    /**
     * Creates an instance of {@link EvictionRule},
     * based on given arguments
     *
     * @param path    file/directory absolute path
     * @param limits  eviction limits
     * @param filters file/directory filters
     * @return instance of {@link EvictionRule}
     */
    public EvictionRule createRule(@NonNull String path, @NonNull Limits limits, @NonNull FileEntryFilter... filters) {
        // With no filters the array is empty and no file is kept out of eviction. The array is
        // stored as given, not copied.
        return new FilteredRule(this, path, filters, limits);
    }
}

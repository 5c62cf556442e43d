/*
 * Supplies the rules that EvictionCollector processes: at most one, the eviction rule from
 * LogFileUtils, or none when it cannot be obtained.
 */
package com.instabug.library.cache.eviction.file;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.logging.LogFileUtils;
import com.instabug.library.cache.eviction.EntrySource;

import java.util.Collection;
import java.util.Collections;

public class LogFileSource implements EntrySource{

    @Nullable
    private EvictionRule findLogFileRule() {
        Context context = Instabug.getApplicationContext();
        // Without an application context no rule can be built, so getEntries yields an empty list
        // and the collector finds nothing to evict.
        if (context == null){
            return null;
        }
        return LogFileUtils.getEvictionRule(context);
    }

    @NonNull
    @Override
    public Collection getEntries() {
        EvictionRule rule = findLogFileRule();
        return rule == null ? Collections.emptyList() : Collections.singleton(rule);
    }
}

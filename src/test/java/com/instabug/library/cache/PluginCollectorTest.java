/*
 * Runs the cache plugin collector and its default cleaner against real storage under Robolectric.
 * The first test plants an old log file and expects the eviction plugin to collect exactly one
 * entry. The second test stores a fresh user attribute and expects the cleaner to leave that row
 * in place.
 */
package com.instabug.library.cache;

import com.instabug.library.cache.eviction.file.EvictionCollector;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.logging.LogFileUtils;
import com.instabug.library.logging.settings.LoggingSettingsManager;
import com.instabug.library.model.UserAttribute;
import com.instabug.library.user.UserIdentity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PluginCollectorTest {

    @Test
    public void collectsWhatEachPluginSelects() throws Exception {
        File directory = LogFileUtils.getLogsDirectory(RuntimeEnvironment.getApplication());
        directory.mkdirs();
        // The file name is a millisecond timestamp ten seconds in the past, twice the max_age of
        // 5000 set below, so this file is the one entry expected.
        File expired = new File(directory, (System.currentTimeMillis() - 10000) + ".log");
        expired.createNewFile();
        LoggingSettingsManager.getInstance().updateSettings(new JSONObject().put("level", 1).put("max_age", 5000));

        PluginCollector collector = PluginCollector.builder().addPlugin(EvictionCollector.create()).build();

        assertEquals(1, collector.collect().getEntries().size());
    }

    @Test
    public void cleanerKeepsRowsYoungerThanTheirRule() {
        UserAttributesDbHelper.insertBulk(Arrays.asList(new UserAttribute.Builder("plan", "gold").build()));
        CacheEntry entry = UserIdentity.getCacheEntry();
        // The rows are read once, before cleaning, so the first assertion below checks that
        // earlier list and the last one queries again to show the row survived.
        List rows = entry.getQuery().getRows();
        CacheCleaner cleaner = PluginCollector.createDefaultCleaner();

        cleaner.cleanAll();

        assertEquals(1, rows.size());
        // The row is checked directly against its entry's max age, and a row inserted moments
        // earlier must not count as expired.
        assertFalse(cleaner.isExpired((ColumnPair) rows.get(0), entry.getRule().getMaxAge()));
        assertEquals(1, entry.getQuery().getRows().size());
    }
}

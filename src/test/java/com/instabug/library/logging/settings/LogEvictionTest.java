/*
 * Checks log-file eviction driven by the logging settings. Each test writes dated log files into
 * the logs directory, pushes settings through LoggingSettingsManager and then checks which files
 * remain. The first expects the age and size limits to remove two of three files. The second runs
 * an eviction action directly and expects settings without limits to leave an old file alone.
 */
package com.instabug.library.logging.settings;

import com.instabug.library.cache.eviction.file.EvictionCollector;
import com.instabug.library.internal.orchestrator.EvictionAction;
import com.instabug.library.logging.LogFileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogEvictionTest {

    /**
     * Each file name carries its start time in milliseconds and each file holds exactly 10 bytes,
     * which is the size the max_size limit below is measured against.
     */
    private static File logFile(File directory, long startedAt) throws Exception {
        File file = new File(directory, startedAt + ".log");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[10]);
        out.close();
        return file;
    }

    @Test
    public void levelZeroEvictsOldAndOversizedLogFiles() throws Exception {
        File directory = LogFileUtils.getLogsDirectory(RuntimeEnvironment.getApplication());
        directory.mkdirs();
        long now = System.currentTimeMillis();
        final File old = logFile(directory, now - TimeUnit.DAYS.toMillis(3));
        final File recent = logFile(directory, now - TimeUnit.HOURS.toMillis(1));
        File newest = logFile(directory, now);

        // Worked numbers the assertions expect: old is 3 days old against a 1-day max_age, so it
        // goes by age. The other two total 20 bytes against max_size 15, so recent, the older of
        // them, goes as well, leaving newest alone at 10 bytes.
        LoggingSettingsManager.getInstance().updateSettings(new JSONObject()
                .put("level", 0).put("max_age", TimeUnit.DAYS.toMillis(1)).put("max_size", 15));

        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return !old.exists() && !recent.exists();
            }
        });
        assertEquals(Arrays.asList(newest), Arrays.asList(directory.listFiles()));
    }

    @Test
    public void settingsWithoutLimitsEvictNothing() throws Exception {
        File directory = LogFileUtils.getLogsDirectory(RuntimeEnvironment.getApplication());
        directory.mkdirs();
        File log = logFile(directory, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        LoggingSettingsManager.getInstance().updateSettings(new JSONObject().put("level", 1));

        // run() is called on this thread, so the existence check follows it directly with no
        // polling.
        new EvictionAction(EvictionCollector.create()).run();

        assertTrue(log.exists());
    }
}

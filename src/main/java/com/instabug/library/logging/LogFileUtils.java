package com.instabug.library.logging;

import android.content.Context;

import com.instabug.library.cache.eviction.file.EvictionRule;
import com.instabug.library.cache.eviction.file.timestamp.DirectoryRuleFactory;
import com.instabug.library.logging.eviction.core.Limits;
import com.instabug.library.logging.settings.LoggingSettingsManager;
import com.instabug.library.model.LoggingSettings;

import java.io.File;

/**
 * The toolkit's log files: they live in the "logs" folder of the app's files and are named after
 * the time they were started, in ms ("1700000000000.log").
 */
public class LogFileUtils {

    private static final String LOGS_DIRECTORY = "logs";
    private static final String LOG_FILE_SUFFIX = ".log";

    public static File getLogsDirectory(Context context) {
        return new File(context.getFilesDir(), LOGS_DIRECTORY);
    }

    /**
     * The rule that keeps the logs folder within the limits of the logging settings, or null
     * while there are no settings.
     */
    public static EvictionRule getEvictionRule(Context context) {
        LoggingSettings settings = LoggingSettingsManager.getInstance().getSettings();
        if (settings == null) {
            return null;
        }
        Limits limits = new Limits(settings.getMaxAge(), settings.getMaxSize());
        return new DirectoryRuleFactory().createRule(getLogsDirectory(context).getPath(), limits);
    }

    public static boolean isLogFile(File file) {
        return file.isFile() && getTimestamp(file) != -1L;
    }

    /**
     * The time in the file's name, or -1 when its name holds none.
     */
    public static long getTimestamp(File file) {
        String name = file.getName();
        if (!name.endsWith(LOG_FILE_SUFFIX)) {
            return -1L;
        }
        try {
            return Long.parseLong(name.substring(0, name.length() - LOG_FILE_SUFFIX.length()));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }
}

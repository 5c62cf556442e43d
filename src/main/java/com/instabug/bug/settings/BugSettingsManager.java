package com.instabug.bug.settings;

/**
 * Entry to the bug-reporting settings.
 */
public class BugSettingsManager {
    private static BugSettingsManager instance;

    public static synchronized BugSettingsManager getInstance() {
        if (instance == null) {
            instance = new BugSettingsManager();
        }
        return instance;
    }

    /**
     * The settings that say which attachments a report starts with.
     */
    public BugReportingSettings getBugReportingSettings() {
        return BugReportingSettings.getInstance();
    }
}

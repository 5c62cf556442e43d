package com.instabug.bug.settings;

/**
 * Entry to the bug-reporting settings.
 */
public class a {
    private static a b;

    public static synchronized a q() {
        if (b == null) {
            b = new a();
        }
        return b;
    }

    /**
     * The settings that say which attachments a report starts with.
     */
    public BugReportingSettings a() {
        return BugReportingSettings.getInstance();
    }
}

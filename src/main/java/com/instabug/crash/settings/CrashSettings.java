package com.instabug.crash.settings;

/**
 * Holds the crash reporting settings for the lifetime of {@link CrashSessionManager}.
 */
public class CrashSettings {

    private static CrashSettings instance;

    private CrashSettings() {
    }

    public static void init() {
        instance = new CrashSettings();
    }

    public static void reset() {
        instance = null;
    }
}

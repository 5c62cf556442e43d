/*
 * Wraps CrashPreferences for the last crash time. init builds the manager, the preferences and
 * CrashSettings together, and reset clears all three. getInstance creates only the manager, but
 * preference access still works without init because CrashPreferences.getInstance opens itself
 * from the application context.
 */
package com.instabug.crash.settings;

import android.content.Context;

/**
 * Keeps the time of the last crash, stored through {@link CrashPreferences}.
 */
public class CrashSessionManager {

    private static CrashSessionManager instance;

    private CrashSessionManager() {
    }

    public static void init(final Context context) {
        instance = new CrashSessionManager();
        CrashPreferences.init(context);
        CrashSettings.init();
    }

    public static CrashSessionManager getInstance() {
        if (instance == null) {
            instance = new CrashSessionManager();
        }
        return instance;
    }

    public static void reset() {
        CrashSettings.reset();
        CrashPreferences.reset();
        instance = null;
    }

    //lastCrashTime
    public long getLastCrashTime() {
        return CrashPreferences.getInstance().getLastCrashTime();
    }

    public void setLastCrashTime(long lastCrashTime) {
        CrashPreferences.getInstance().setLastCrashTime(lastCrashTime);
    }
}

/*
 * Holds one shared SharedPreferences wrapper for crash data, opened in private mode. init creates
 * it, getInstance creates it lazily from the application context, and reset drops it so the next
 * getInstance reopens the preferences. It reads and writes the last crash time as a long.
 */
package com.instabug.crash.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

import static strings.StringLookup.lookup;

public class CrashPreferences {

    private static CrashPreferences instance;
    private SharedPreferences preferences;

    private CrashPreferences(Context context) {
        preferences = context.getSharedPreferences(lookup(3361), Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new CrashPreferences(context);
    }

    public static CrashPreferences getInstance() {
        if (instance == null) {
            init(Instabug.getApplicationContext());
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    //lastCrashTime
    public long getLastCrashTime() {
        // Returns 0 when no time has been stored.
        return preferences.getLong(lookup(3362), 0);
    }

    public void setLastCrashTime(long lastCrashTime) {
        preferences.edit().putLong(lookup(3363), lastCrashTime).apply();
    }
}

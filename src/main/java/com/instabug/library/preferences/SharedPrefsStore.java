/*
 * Wraps one named SharedPreferences file, opened in private mode, with getters and setters for
 * long and string values. Each read and write fetches the preferences again from the Context
 * rather than holding a reference. Each write goes through its own editor and is saved with apply,
 * which returns before the value reaches disk.
 */
package com.instabug.library.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore {
    private final Context context;
    private final String prefsName;

    public SharedPrefsStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public long getLong(String key) {
        // A key that is missing reads as 0.
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public String getString(String key) {
        // A key that is missing reads as null.
        return getString(key, null);
    }

    public void putLong(String key, long val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public void putString(String key, String val) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, val);
        editor.apply();
    }
}

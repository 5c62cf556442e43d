/*
 * Wraps one private SharedPreferences file, named by ___30.___38(9878), with a single Editor
 * reused for every write. Each put method writes one key and calls apply, so the change is visible
 * in memory at once and saved to disk in the background. getInstance creates the singleton from
 * the Instabug application context unless init was called first; a later call to init replaces the
 * instance.
 */
package com.instabug.survey.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

import kjcvl.___30;

public class SurveyPreferences {
    private static SurveyPreferences instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    private SurveyPreferences(Context context) {
        preferences = context.getSharedPreferences(___30.___38(9878), Context.MODE_PRIVATE);
        // One editor is created up front and shared by every put method.
        editor = preferences.edit();

    }

    public static void init(Context context) {
        instance = new SurveyPreferences(context);
    }

    public static SurveyPreferences getInstance() {
        if (instance == null) {
            // Lazy fallback for callers that reach the preferences before init.
            init(Instabug.getApplicationContext());
        }
        return instance;
    }

    public String getAttributeValueJson() {
        // Returns null when nothing is stored under this key.
        return preferences.getString(___30.___38(9879), null);
    }

    public void putLong(long timestamp) {
        editor.putLong(___30.___38(9880), timestamp);
        // apply updates the in-memory values immediately and writes to disk asynchronously,
        // without reporting failure.
        editor.apply();
    }

    public void putLocale(String locale) {
        editor.putString(___30.___38(9881), locale);
        editor.apply();
    }

    public long getLong() {
        // Returns 0 when nothing is stored under this key.
        return preferences.getLong(___30.___38(9882), 0);
    }

    public void putLongValue(long timestamp) {
        editor.putLong(___30.___38(9883), timestamp);
        editor.apply();
    }

    public void putAppVersion(String appVersion) {
        editor.putString(___30.___38(9884), appVersion);
        editor.apply();
    }

    public void putTimestamp(long timestamp) {
        editor.putLong(___30.___38(9885), timestamp);
        editor.apply();
    }
    public void putAttributeValueJson(String attributeValueJson) {
        editor.putString(___30.___38(9886), attributeValueJson);
        editor.apply();
    }
}

/*
 * Persists survey data in a private SharedPreferences file: the attribute value JSON, counters,
 * timestamps, surveys and app versions, and the dismiss-rule flag. One lazily created instance
 * holds the preferences and a single Editor. Every save puts its values on that editor and calls
 * apply(), and each getter returns a fixed default when its key is absent.
 */
package com.instabug.survey.state2;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;

import kjcvl.___30;

public class SurveyPrefs {
    private static SurveyPrefs instance;
    private SharedPreferences preferences;
    /**
     * Created once and reused by all savers; apply() commits the pending edits in memory at once
     * and writes the file in the background.
     */
    private SharedPreferences.Editor editor;


    private SurveyPrefs(Context context) {
        preferences = context.getSharedPreferences(___30.___38(9183), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void init(Context context) {
        // Calling init again replaces the instance, along with its editor.
        instance = new SurveyPrefs(context);
    }

    /**
     * The first call after release(), or without init(), builds the instance from Instabug's
     * application context.
     */
    public static SurveyPrefs getInstance() {
        if (instance == null) {
            init(Instabug.getApplicationContext());
        }
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public String getAttributeValueJson() {
        return preferences.getString(___30.___38(9184), null);
    }

    /**
     * Both counters and a flag set to true are written in one apply(), so shouldCheckDismissRules()
     * returns true once counters have been saved.
     */
    public void saveCounters(int first, int second) {
        editor.putInt(___30.___38(9185), first);
        editor.putInt(___30.___38(9186), second);

        editor.putBoolean(___30.___38(9187), true);
        editor.apply();
    }

    public void saveTimestamp(long value) {
        editor.putLong(___30.___38(9188), value);
        editor.apply();
    }

    public void saveAttributeValueJson(String attributeValueJson) {
        editor.putString(___30.___38(9189), attributeValueJson);
        editor.apply();
    }

    public long getSurveysVersion() {
        return preferences.getLong(___30.___38(9190), 0);
    }

    public void saveSurveysVersion(long value) {
        editor.putLong(___30.___38(9191), value);
        editor.apply();
    }

    public void saveAppVersion(String appVersion) {
        editor.putString(___30.___38(9192), appVersion);
        editor.apply();
    }

    /**
     * Defaults differ by key: -1 here, 0 for the versions and timestamps, null for the strings,
     * false for the flag and 4 for the two deprecated limits.
     */
    public long getDaysSinceFirstSeen() {
        return preferences.getLong(___30.___38(9193), -1);
    }

    public void saveSurveysFetchedAt(long value) {
        editor.putLong(___30.___38(9194), value);
        editor.apply();
    }

    public String getAppVersion() {
        return preferences.getString(___30.___38(9195), null);
    }

    public void saveThirdTimestamp(long value) {
        editor.putLong(___30.___38(9196), value);
        editor.apply();
    }

    public long getSurveysFetchedAt() {
        return preferences.getLong(___30.___38(9197), 0);
    }

    public long getSecondLong() {
        return preferences.getLong(___30.___38(9198), 0);
    }

    @Deprecated
    public int getSessionsLimit() {
        return preferences.getInt(___30.___38(9199), 4);
    }

    @Deprecated
    public int getDaysAfterDismiss() {
        return preferences.getInt(___30.___38(9200), 4);
    }

    public boolean shouldCheckDismissRules() {
        return preferences.getBoolean(___30.___38(9201), false);
    }

}

/*
 * Reads and writes the toolkit's settings in a private preferences file named "settings", through
 * a single lazily created instance. Every call looks up the preferences again through the
 * application context, so that context must already be available. Setters use apply, so a new
 * value is readable at once while the disk write happens later. Custom placeholders are the
 * exception: they live only in this object and are lost when the process ends. startSession keeps
 * the session count, the first-run time and the last-seen time up to date.
 */
package com.instabug.library.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.model.FeaturesCache;
import com.instabug.library.util.TimeUtils;

/**
 * The toolkit's settings, kept in the app's preferences.
 */
public class SettingsManager {

    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_APP_TOKEN = "app_token";
    private static final String KEY_LOGGING_SETTINGS = "logging_settings";
    private static final String KEY_UUID_MIGRATION = "should_make_uuid_migration_request";
    private static final String KEY_FEATURES_TTL = "features_ttl";
    private static final String KEY_FEATURES_HEADER_NAME = "features_header_name";
    private static final String KEY_FEATURES_HEADER_VALUE = "features_header_value";
    private static final String KEY_ENTERED_EMAIL = "entered_email";
    private static final String KEY_ENTERED_USERNAME = "entered_username";
    private static final String KEY_SESSIONS_COUNT = "sessions_count";
    private static final String KEY_FIRST_RUN_AT = "first_run_at";
    private static final String KEY_LAST_SEEN = "last_seen_timestamp";
    private static final String KEY_SESSION_STARTED_AT = "session_started_at";

    /**
     * Created on the first getInstance call; the method is synchronized, so threads racing on that
     * first call still end up with the same object.
     */
    private static SettingsManager instance;

    /**
     * Memory only, never written to the preferences.
     */
    private InstabugCustomTextPlaceHolder customPlaceHolders;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    private SettingsManager() {
    }

    /**
     * Looked up on every call instead of cached, so it fails if the application context is not yet
     * available.
     */
    public SharedPreferences getPreferences() {
        return Instabug.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The server every request goes to, unless it names a full URL.
     */
    public String getBaseUrl() {
        // Null until a base URL has been stored.
        return getPreferences().getString(KEY_BASE_URL, null);
    }

    public void setBaseUrl(String baseUrl) {
        getPreferences().edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    public String getAppToken() {
        return getPreferences().getString(KEY_APP_TOKEN, null);
    }

    public void setAppToken(String appToken) {
        getPreferences().edit().putString(KEY_APP_TOKEN, appToken).apply();
    }

    public String getLoggingFeatureSettings() {
        return getPreferences().getString(KEY_LOGGING_SETTINGS, null);
    }

    public void setLoggingFeatureSettings(String settings) {
        getPreferences().edit().putString(KEY_LOGGING_SETTINGS, settings).apply();
    }

    /**
     * False until something stores true.
     */
    public boolean shouldMakeUUIDMigrationRequest() {
        return getPreferences().getBoolean(KEY_UUID_MIGRATION, false);
    }

    public void setShouldMakeUUIDMigrationRequest(boolean shouldMake) {
        getPreferences().edit().putBoolean(KEY_UUID_MIGRATION, shouldMake).apply();
    }

    /**
     * With nothing stored yet, this gives a TTL of 0 and null header name and value.
     */
    public FeaturesCache getFeaturesCache() {
        SharedPreferences preferences = getPreferences();
        return new FeaturesCache(preferences.getLong(KEY_FEATURES_TTL, 0L),
                preferences.getString(KEY_FEATURES_HEADER_NAME, null),
                preferences.getString(KEY_FEATURES_HEADER_VALUE, null));
    }

    /**
     * All three values go in one editor, so they are applied together; passing null throws a
     * NullPointerException at the first getter.
     */
    public void setFeaturesCache(FeaturesCache featuresCache) {
        getPreferences().edit()
                .putLong(KEY_FEATURES_TTL, featuresCache.getTtl())
                .putString(KEY_FEATURES_HEADER_NAME, featuresCache.getHeaderName())
                .putString(KEY_FEATURES_HEADER_VALUE, featuresCache.getHeaderValue())
                .apply();
    }

    public InstabugCustomTextPlaceHolder getCustomPlaceHolders() {
        return customPlaceHolders;
    }

    public void setCustomPlaceHolders(InstabugCustomTextPlaceHolder placeHolders) {
        customPlaceHolders = placeHolders;
    }

    public String getEnteredEmail() {
        return getPreferences().getString(KEY_ENTERED_EMAIL, null);
    }

    public void setEnteredEmail(String email) {
        getPreferences().edit().putString(KEY_ENTERED_EMAIL, email).apply();
    }

    public String getEnteredUsername() {
        return getPreferences().getString(KEY_ENTERED_USERNAME, null);
    }

    public void setEnteredUsername(String username) {
        getPreferences().edit().putString(KEY_ENTERED_USERNAME, username).apply();
    }

    /**
     * Counts a new session; the previous session's start becomes the last-seen time.
     */
    public void startSession() {
        // The first call stores the first-run time, in seconds, from getFirstRunAt's default,
        // raises the count from 0 to 1, and sets the last-seen time to now because no session
        // start has been stored yet. A later call keeps the first-run time, raises the count to 2,
        // and moves the previous session start into last seen before recording a new start in
        // milliseconds.
        SharedPreferences preferences = getPreferences();
        preferences.edit()
                .putLong(KEY_FIRST_RUN_AT, getFirstRunAt())
                .putInt(KEY_SESSIONS_COUNT, getSessionsCount() + 1)
                .putLong(KEY_LAST_SEEN, preferences.getLong(KEY_SESSION_STARTED_AT, System.currentTimeMillis()))
                .putLong(KEY_SESSION_STARTED_AT, System.currentTimeMillis())
                .apply();
    }

    /**
     * When the toolkit first ran here, in seconds.
     */
    public long getFirstRunAt() {
        // Before the first startSession there is nothing stored, so each call returns the current
        // time.
        return getPreferences().getLong(KEY_FIRST_RUN_AT, TimeUtils.currentTimeSeconds());
    }

    /**
     * Zero until startSession has run once.
     */
    public int getSessionsCount() {
        return getPreferences().getInt(KEY_SESSIONS_COUNT, 0);
    }

    /**
     * When the user was last seen (the previous session's start), in milliseconds.
     */
    public long getLastSeenTimestamp() {
        // Before any session has started, this returns the current time.
        return getPreferences().getLong(KEY_LAST_SEEN, System.currentTimeMillis());
    }
}

/*
 * Holds the logging settings in a lazily created singleton. getSettings loads them once from the
 * feature settings JSON persisted in SettingsManager and then keeps them cached. updateSettings
 * replaces them from new JSON, persists that JSON and passes the new level to a SettingsObserver.
 * A null update clears the cache and sends level 0, which the observer treats as the signal to run
 * file eviction.
 */
package com.instabug.library.logging.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.instabug.library.model.LoggingSettings;
import com.instabug.library.settings.SettingsManager;
import com.instabug.library.util.InstabugSDKLogger;

import kjcvl.___30;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingSettingsManager {
    private static final String tag = null;
    private Observer observer;

    private static LoggingSettingsManager instance = null;


    @Nullable
    private LoggingSettings settings;

    static {
        ___30.___41(LoggingSettingsManager.class, 992);
    }

    private LoggingSettingsManager() {
        initObserver();
    }

    private void notifyObserver(int level) {
        // The constructor creates the observer; it is created again here if absent, so onChanged
        // is never called on null.
        if (observer == null)
            initObserver();
        observer.onChanged(level);
    }

    private LoggingSettings parseSettings(@NonNull JSONObject jsonObject) throws JSONException {
        LoggingSettings settings = new LoggingSettings();
        settings.fromJsonObject(jsonObject);
        return settings;
    }

    public static String getTag() {
        return tag;
    }

    public static LoggingSettingsManager getInstance() {
        if (instance == null) {
            instance = new LoggingSettingsManager();
        }
        return instance;
    }

    private void initObserver() {
        observer = new SettingsObserver();
    }

    @Nullable
    public LoggingSettings getSettings() {
        try {
            // Storage is read only while the cache is empty, so after a null update the next call
            // loads the persisted JSON again if there is any.
            if (settings == null) {
                String featureSettings = SettingsManager.getInstance().getLoggingFeatureSettings();

                if (featureSettings != null) {
                    settings = new LoggingSettings();
                    settings.fromJson(featureSettings);
                }
            }

        } catch (Exception e){
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
        return settings;
    }

    public void updateSettings(@Nullable JSONObject jsonObject) throws JSONException {
        if (jsonObject == null){
            settings = null;
            notifyObserver(0);
            return;
        }

        // Parsing comes before persisting, so JSON that fails to parse throws JSONException before
        // anything is stored or any observer is notified.
        this.settings = parseSettings(jsonObject);

        SettingsManager.getInstance().setLoggingFeatureSettings(jsonObject.toString());
        if (settings != null) {
            notifyObserver(settings.getLevel());
        }
    }
}

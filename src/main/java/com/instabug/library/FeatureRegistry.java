package com.instabug.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each feature's state in the app's preferences. A feature that was never set is enabled.
 */
public class FeatureRegistry {

    private static final String PREFERENCES_NAME = "feature_states";

    private static FeatureRegistry instance;

    public static synchronized FeatureRegistry getInstance() {
        if (instance == null) {
            instance = new FeatureRegistry();
        }
        return instance;
    }

    private FeatureRegistry() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setState(Feature feature, Feature.State state) {
        Context context = Instabug.getApplicationContext();
        if (context != null) {
            preferences(context).edit().putString(feature.name(), state.name()).apply();
        }
    }

    public Feature.State getFeatureState(Object feature) {
        Context context = Instabug.getApplicationContext();
        String state = context == null ? null
                : preferences(context).getString(((Feature) feature).name(), null);
        return state == null ? Feature.State.ENABLED : Feature.State.valueOf(state);
    }

    /**
     * Drops every stored state, so each feature is back to its default.
     */
    public void clearCache(Context context) {
        preferences(context).edit().clear().apply();
    }
}

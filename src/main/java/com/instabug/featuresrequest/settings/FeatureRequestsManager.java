/*
 * Facade for feature-request settings. Count and timestamp calls go to FeatureRequestPreferences,
 * so they persist, while enabled and experimental calls go to the in-memory FeatureFlags
 * singleton. Availability is decided separately, by asking the core SDK about the FEATURE_REQUESTS
 * feature. The count methods are static, while the rest need getInstance.
 */
package com.instabug.featuresrequest.settings;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

/**
 * A class to represent a singleton of the FeatureRequests manger
 */
public class FeatureRequestsManager {

    private static FeatureRequestsManager instance;

    private FeatureRequestsManager() {
    }

    public static void setCount(int count) {FeatureRequestPreferences.getInstance().setCount(count);}

    public static FeatureRequestsManager getInstance() {
        if (instance == null) {
            instance = new FeatureRequestsManager();
        }
        return instance;
    }

    public static int getCount() {return FeatureRequestPreferences.getInstance().getCount();}

    /**
     * Also true when nothing has been stored, since the stored count defaults to 0.
     */
    public static boolean isCountZero() {return FeatureRequestPreferences.getInstance().getCount() == 0;}

    public long getTimestamp() {
        return FeatureRequestPreferences.getInstance().getTimestamp();
    }

    public void setTimestamp(long timestamp) {
        FeatureRequestPreferences.getInstance().setTimestamp(timestamp);
    }

    public void setExperimental(boolean experimental) {
        FeatureFlags.getInstance().setExperimental(experimental);
    }

    public void setEnabled(boolean enabled) {
        FeatureFlags.getInstance().setEnabled(enabled);
    }

    public boolean isExperimental() {
        return FeatureFlags.getInstance().isExperimental();
    }

    /**
     * True only when the core reports the feature as available, its experimental variant as
     * available and the feature as enabled; any one false gives false. It does not read the local
     * FeatureFlags values set through setEnabled or setExperimental.
     */
    public boolean isAvailable() {
        boolean available = InstabugCore.isFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean experimentalAvailable = InstabugCore.isExperimentalFeatureAvailable(Feature.FEATURE_REQUESTS);
        boolean enabled = InstabugCore.isFeatureEnabled(Feature.FEATURE_REQUESTS);
        return available && experimentalAvailable && enabled;
    }

    public boolean isEnabled() {
        return FeatureFlags.getInstance().isEnabled();
    }
}

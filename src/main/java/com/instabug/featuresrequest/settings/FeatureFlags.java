/*
 * Holds two process-wide switches, enabled and experimental, in a singleton created on first use.
 * Both start as true and live only in memory, so each new process starts again from true.
 */
package com.instabug.featuresrequest.settings;

public class FeatureFlags {

    private static FeatureFlags instance;
    private boolean enabled = true;
    private boolean experimental = true;

    private FeatureFlags() {
    }

    public static FeatureFlags getInstance() {
        if (instance == null) instance = new FeatureFlags();
        return instance;
    }

    public void setExperimental(boolean experimental) {
        this.experimental = experimental;
    }

    public boolean isExperimental() {
        return experimental;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

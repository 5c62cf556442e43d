/*
 * Reports whether crash reporting is on; any feature state other than ENABLED counts as off.
 */
package com.instabug.crash.utils;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;

public class CrashFeatureChecker {
    public static boolean isCrashReportingEnabled() {
        return InstabugCore.getFeatureState(Feature.CRASH_REPORTING) == Feature.State.ENABLED;
    }
}

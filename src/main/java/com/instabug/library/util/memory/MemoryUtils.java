/*
 * Asks the system activity manager for a fresh memory snapshot on every call; one method reports
 * the system's low-memory flag, the other the available memory.
 */
package com.instabug.library.util.memory;

import android.app.ActivityManager;
import android.content.Context;

import strings.StringLookup;

/**
 * Asks the system whether the device is short of memory.
 */
public class MemoryUtils {

    /**
     * False when the activity manager is not available.
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // getMemoryInfo fills the MemoryInfo object in place, so each call builds a new one and
        // reads it straight after.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * Unlike isLowMemory, gets the service through a looked-up name and returns availMem, which
     * the platform reports in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringLookup.get(14648));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }
}

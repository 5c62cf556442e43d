/*
 * Reads device and app state on demand: app version and device type come from
 * InstabugDeviceProperties, and the other figures cover OS level, battery, orientation, RAM,
 * internal storage, Wi-Fi SSID and carrier. Each method queries the system at call time and keeps
 * nothing between calls. Battery readings come from the sticky battery broadcast, memory from
 * ActivityManager and storage from the data directory's file system.
 */
package com.instabug.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.instabug.library.internal.device.InstabugDeviceProperties;

/**
 * What the toolkit reads about the device's current state: app, system, battery, screen, memory,
 * storage and network.
 */
public class DeviceStateProvider {

    public static String getAppVersion(Context context) {
        return InstabugDeviceProperties.getAppVersion(context);
    }

    public static String getOS() {
        // On API level 33, for example, this returns "OS Level 33".
        return "OS Level " + Build.VERSION.SDK_INT;
    }

    public static String getDevice() {
        return InstabugDeviceProperties.getDeviceType();
    }

    private static final String TAG = "DeviceStateProvider";

    /**
     * The battery level in percent, -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver registers nothing. It only returns the last sticky battery
        // broadcast, or null when there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Converts the level to percent with integer division, so level 37 of scale 50 gives 74. A
        // missing extra or a scale of zero gives -1 instead of a division by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /**
     * "Charging" while plugged in, "Unplugged" otherwise.
     */
    public static String getBatteryState(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Any non-zero plug type counts as plugged in. A missing broadcast reads as 0, which gives
        // Unplugged.
        int plugged = battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
        return plugged != 0 ? "Charging" : "Unplugged";
    }

    public static String getScreenOrientation(Context context) {
        return OrientationUtils.isInLandscape(context) ? "landscape" : "portrait";
    }

    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        // Used memory is total minus available, in bytes, read from a fresh MemoryInfo on each
        // call.
        return memoryInfo.totalMem - memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getUsedStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Both storage figures cover only the data partition, in bytes. getTotalBytes and
        // getAvailableBytes need API 18.
        return statFs.getTotalBytes() - statFs.getAvailableBytes();
    }

    public static long getTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * Null when the SSID can't be read (no Wi-Fi manager or no location permission).
     */
    @Nullable
    public static String getWifiSSID(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The SSID comes back as Android gives it, usually wrapped in double quotes. A
            // SecurityException is logged as a warning and turned into null.
            return wifiManager != null ? wifiManager.getConnectionInfo().getSSID() : null;
        } catch (SecurityException e) {
            InstabugSDKLogger.w(TAG, "Wi-Fi name not readable: " + e.getMessage());
            return null;
        }
    }

    @Nullable
    public static String getCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null only when there is no telephony service. Otherwise it is the operator name, which
        // may be empty.
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }
}

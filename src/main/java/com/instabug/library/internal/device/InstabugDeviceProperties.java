/*
 * Reads device and app facts straight from the platform: build constants, this package's record in
 * the package manager, the screen configuration and the audio service. The version and install
 * helpers share getPackageInfo, so each falls back to null, or to true for first install, when the
 * package can't be found.
 */
package com.instabug.library.internal.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;

/**
 * What the toolkit reports about the device and the app.
 */
public class InstabugDeviceProperties {

    public static String getDeviceType() {
        // Manufacturer and model joined by one space, e.g. "Acme" and "X1" give "Acme X1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getCurrentOSLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The version name followed by the version code in brackets, or null when the package is not
     * found.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A version name of "2.1" with version code 42 gives "2.1 (42)".
        return info == null ? null : info.versionName + " (" + info.getLongVersionCode() + ")";
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only the LARGE and XLARGE size buckets count as tablets; SMALL, NORMAL and an undefined
        // size give false.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean checkRingerIsOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate and silent modes both give false.
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * True while the app runs as installed, never updated.
     */
    public static boolean isFirstInstall(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package record also counts as a first install; the two times differ once an
        // update is installed.
        return info == null || info.firstInstallTime == info.lastUpdateTime;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

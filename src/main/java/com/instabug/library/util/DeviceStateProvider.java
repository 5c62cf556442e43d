package com.instabug.library.util;

import android.content.Context;
import android.os.Build;

import com.instabug.library.internal.device.InstabugDeviceProperties;

/**
 * What the toolkit reads about the device's current state.
 */
public class DeviceStateProvider {

    public static String getAppVersion(Context context) {
        return InstabugDeviceProperties.getAppVersion(context);
    }

    public static String getOS() {
        return "OS Level " + Build.VERSION.SDK_INT;
    }

    public static String getDevice() {
        return InstabugDeviceProperties.getDeviceType();
    }
}

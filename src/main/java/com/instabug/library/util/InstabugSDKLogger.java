package com.instabug.library.util;

import android.util.Log;

/**
 * The toolkit's logger. A tag is a String, a Class (its simple name) or any object (its class's
 * simple name), so callers may pass {@code this}.
 */
public class InstabugSDKLogger {

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag == null ? "null" : tag.getClass().getSimpleName();
    }

    public static void v(Object tag, String message) {
        Log.v(tag(tag), String.valueOf(message));
    }

    public static void d(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void i(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void w(Object tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(message), throwable);
    }

    public static void addVerboseLog(Object tag, String message) {
        Log.v(tag(tag), String.valueOf(message));
    }
}

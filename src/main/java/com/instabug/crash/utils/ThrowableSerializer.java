/*
 * Turns a throwable into text and into a JSON object. stackTraceToString writes the throwable's
 * own line followed by one prefixed line per frame. throwableToJson stores the class name,
 * top-frame location, message and that trace text, then recurses into the cause and nests it as
 * its own object.
 */
package com.instabug.crash.utils;

import androidx.annotation.Nullable;

import com.instabug.library.util.InstabugSDKLogger;

import static strings.StringLookup.lookup;

import org.json.JSONException;
import org.json.JSONObject;

public class ThrowableSerializer {

    public static String stackTraceToString(Throwable throwable) {
        // The first line is the throwable's toString, ended with the same separator that follows
        // every frame.
        StringBuilder ret = new StringBuilder(throwable.toString()).append(lookup(21258));
        for (StackTraceElement element : throwable.getStackTrace()) {
            ret.append(lookup(21259))
                    .append(element.toString())
                    .append(lookup(21258));
        }
        return ret.toString();
    }

    public static JSONObject throwableToJson(Throwable throwable, @Nullable String additionalInfo) {
        final String TAG = lookup(21260);
        JSONObject crash = new JSONObject();
        try {
            String throwableClassName = throwable.getClass().getName();
            // The extra info is appended to the class name at every level, since the same value is
            // passed down to each cause.
            throwableClassName = (additionalInfo != null) ? throwableClassName + lookup(21261) + additionalInfo : throwableClassName;
            crash.put(lookup(21262), throwableClassName);

            StackTraceElement traceElement = null;

            if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                traceElement = throwable.getStackTrace()[0];
            }

            // the location is only added when the top frame has a file name
            if (traceElement != null && traceElement.getFileName() != null) {
                crash.put(lookup(21263), traceElement.getFileName() + lookup(21264) + traceElement.getLineNumber());
            } else {
                InstabugSDKLogger.w(TAG, lookup(21265));
                InstabugSDKLogger.w(TAG, lookup(21266));
            }
            crash.put(lookup(21267), throwable.toString());
            // When the throwable has no message, the message key is left out rather than set.
            if (throwable.getMessage() != null) {
                crash.put(lookup(21268), throwable.getMessage());
            }
            crash.put(lookup(21269), stackTraceToString(throwable));
            if (throwable.getCause() != null) {
                crash.put(lookup(21270), throwableToJson(throwable.getCause(), additionalInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return crash;
    }
}

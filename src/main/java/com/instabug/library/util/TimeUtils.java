/*
 * Reads the wall clock in milliseconds, or in whole seconds with the fraction dropped, so 1999 ms
 * gives 1.
 */
package com.instabug.library.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }
}

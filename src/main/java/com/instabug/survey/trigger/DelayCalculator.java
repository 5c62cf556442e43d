package com.instabug.survey.trigger;

import com.instabug.library.util.TimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Time elapsed since a timestamp given in seconds.
 */
public class DelayCalculator {

    /**
     * Whole seconds since the given time (seconds).
     */
    public static long calculate(long timeSeconds) {
        return TimeUtils.currentTimeSeconds() - timeSeconds;
    }

    /**
     * Whole days since the given time (seconds), truncated.
     */
    public static int calculateDays(long timeSeconds) {
        return (int) TimeUnit.SECONDS.toDays(calculate(timeSeconds));
    }
}

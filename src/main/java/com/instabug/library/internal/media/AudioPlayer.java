package com.instabug.library.internal.media;

import java.util.Locale;

public class AudioPlayer {

    /**
     * Minutes and seconds, e.g. 75000 ms gives "01:15".
     */
    public static String getFormattedDurationText(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

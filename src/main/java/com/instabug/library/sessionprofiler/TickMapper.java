package com.instabug.library.sessionprofiler;

import io.reactivex.functions.Function;

/**
 * Maps a tick index to the elapsed milliseconds at the end of that tick.
 */
public class TickMapper implements Function<Long, Long> {

    public TickMapper(SessionProfiler profiler) {

    }

    @Override
    public Long apply(Long tick) {
        // Index 0 maps to 500 and index 3 maps to 2000, which is the first two-second sample.
        return (tick + 1) * 500L;
    }
}

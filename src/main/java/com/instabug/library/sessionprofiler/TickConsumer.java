/*
 * Receives each interval tick, already converted to elapsed milliseconds such as 500, 1000 and
 * 1500, and hands it to the profiler for one sample.
 */
package com.instabug.library.sessionprofiler;

import io.reactivex.functions.Consumer;

public class TickConsumer implements Consumer<Long> {

    public final SessionProfiler profiler;

    public TickConsumer(SessionProfiler profiler) {
        this.profiler = profiler;
    }

    @Override
    public void accept(Long elapsedMS) {
        SessionProfiler.onTick(profiler, elapsedMS);
    }
}

/*
 * Logs an error raised in the tick stream; under RxJava the error ends that interval stream, so
 * sampling stops until profiling is started again.
 */
package com.instabug.library.sessionprofiler;

import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Consumer;

import strings.StringLookup;

public class TickErrorConsumer implements Consumer<Throwable> {

    public TickErrorConsumer(SessionProfiler profiler) {

    }

    @Override
    public void accept(Throwable throwable) {
        InstabugSDKLogger.e(StringLookup.lookup(15946), throwable.getClass().getSimpleName(), throwable);
    }
}

/*
 * Turns session state events from the event bus into profiler calls: START begins sampling, FINISH
 * stops it, and any other state is ignored.
 */
package com.instabug.library.sessionprofiler;

import com.instabug.library.model.SessionState;

import io.reactivex.functions.Consumer;

public class SessionStateListener implements Consumer<SessionState> {

    public final SessionProfiler profiler;

    public SessionStateListener(SessionProfiler profiler) {
        this.profiler = profiler;
    }

    @Override
    public void accept(SessionState sessionState) {
        if (sessionState == SessionState.START) {
            profiler.startProfiling();
        } else if (sessionState == SessionState.FINISH) {
            profiler.stopProfiling();
        }
    }
}

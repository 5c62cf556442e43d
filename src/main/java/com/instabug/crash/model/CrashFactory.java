/*
 * Creates new crashes whose id is the current time in milliseconds followed by a fixed suffix.
 * When the repro-steps feature is enabled and the given state is not null, it asks that state to
 * update its visual user steps before returning the crash.
 */
package com.instabug.crash.model;

import android.annotation.SuppressLint;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.State;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import kjcvl.___30;

public class CrashFactory {

    @SuppressLint("CheckResult")
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED")
    public Crash createCrash(State state) {
        Crash crash = new Crash(System.currentTimeMillis() + ___30.___38(12062), state);
        if (InstabugCore.getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED) {
            State crashState = crash.getState();
            if (crashState != null) {
                crashState.updateVisualUserSteps();
            }
        }
        return crash;
    }
}

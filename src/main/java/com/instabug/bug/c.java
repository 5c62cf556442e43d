package com.instabug.bug;

import android.content.Context;

import androidx.annotation.Nullable;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.State;

/**
 * Holds the report being composed, from the prompt option that starts it until it is sent.
 */
public class c {
    private static c c_2;
    @Nullable
    private com.instabug.bug.model.a a_2;

    public static synchronized c h() {
        if (c_2 == null) {
            c_2 = new c();
        }
        return c_2;
    }

    /**
     * The current report; null before a report is started and after it is sent.
     */
    @Nullable
    public com.instabug.bug.model.a a() {
        return a_2;
    }

    /**
     * Starts a new report with the device's state taken now.
     */
    public void b(Context context) {
        State state = new State.Builder(context).build(true);
        a_2 = new com.instabug.bug.model.a(String.valueOf(System.currentTimeMillis()), state,
                InstabugCore.getFeatureState(Feature.VIEW_HIERARCHY) == Feature.State.ENABLED);
    }

    /**
     * Drops the current report.
     */
    public void g() {
        a_2 = null;
    }
}

package com.instabug.bug;

import android.content.Context;

import androidx.annotation.Nullable;

import com.instabug.bug.model.Bug;
import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.State;

/**
 * Holds the report being composed, from the prompt option that starts it until it is sent.
 */
public class ReportHolder {
    private static ReportHolder instance;
    @Nullable
    private Bug report;

    public static synchronized ReportHolder getInstance() {
        if (instance == null) {
            instance = new ReportHolder();
        }
        return instance;
    }

    /**
     * The current report; null before a report is started and after it is sent.
     */
    @Nullable
    public Bug getReport() {
        return report;
    }

    /**
     * Starts a new report with the device's state taken now.
     */
    public void startReport(Context context) {
        State state = new State.Builder(context).build(true);
        report = new Bug(String.valueOf(System.currentTimeMillis()), state,
                InstabugCore.getFeatureState(Feature.VIEW_HIERARCHY) == Feature.State.ENABLED);
    }

    /**
     * Drops the current report.
     */
    public void clearReport() {
        report = null;
    }
}

/*
 * Synchronized lazy singleton whose getReport reads straight through to ReportHolder, so it sees
 * the same report as BugReporting.getBug, or null when none exists.
 */
package com.instabug.bug;

import androidx.annotation.Nullable;

import com.instabug.library.model.BaseReport;

/**
 * Gives the report screens the report being composed.
 */
public class BugReportManager {
    private static BugReportManager instance;

    public static synchronized BugReportManager getInstance() {
        if (instance == null) {
            instance = new BugReportManager();
        }
        return instance;
    }

    @Nullable
    public BaseReport getReport() {
        return ReportHolder.getInstance().getReport();
    }
}

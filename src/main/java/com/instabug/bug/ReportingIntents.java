/*
 * Builds intents for ReportingContainerActivity that differ only in the screen extra, plus a
 * screenshot URI in the extra-screenshot case. Each carries FLAG_ACTIVITY_NEW_TASK, which lets
 * callers start it from an application context, as ExtraScreenshotManager and
 * ScreenRecordingBugManager do.
 */
package com.instabug.bug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.view.reporting.ReportingContainerActivity;

/**
 * Intents that open the report screen.
 */
public class ReportingIntents {

    /**
     * Reopens the current report after an extra screenshot, to annotate it when there is one.
     */
    public static Intent getExtraScreenshotIntent(Context context, Uri screenshotUri) {
        // Targets the same SCREEN_CURRENT screen as getCurrentReportIntent; only the
        // EXTRA_SCREENSHOT extra sets it apart, and that URI is null when the capture failed.
        return getIntent(context, ReportingContainerActivity.SCREEN_CURRENT).putExtra(ReportingContainerActivity.EXTRA_SCREENSHOT, screenshotUri);
    }

    public static Intent getQuestionIntent(Context context) {
        return getIntent(context, ReportingContainerActivity.SCREEN_QUESTION);
    }

    public static Intent getBugIntent(Context context) {
        return getIntent(context, ReportingContainerActivity.SCREEN_BUG);
    }

    public static Intent getFeedbackIntent(Context context) {
        return getIntent(context, ReportingContainerActivity.SCREEN_FEEDBACK);
    }

    /**
     * Reopens the current report as it was.
     */
    public static Intent getCurrentReportIntent(Context context) {
        return getIntent(context, ReportingContainerActivity.SCREEN_CURRENT);
    }

    private static Intent getIntent(Context context, String screen) {
        Intent intent = new Intent(context, ReportingContainerActivity.class);
        intent.putExtra(ReportingContainerActivity.EXTRA_SCREEN, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

package com.instabug.bug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.bug.view.reporting.ReportingContainerActivity;

/**
 * Intents that open the report screen.
 */
public class d {

    /**
     * Reopens the current report after an extra screenshot, to annotate it when there is one.
     */
    public static Intent a(Context context, Uri screenshotUri) {
        return a(context, ReportingContainerActivity.SCREEN_CURRENT).putExtra(ReportingContainerActivity.EXTRA_SCREENSHOT, screenshotUri);
    }

    public static Intent a(Context context) {
        return a(context, ReportingContainerActivity.SCREEN_QUESTION);
    }

    public static Intent b(Context context) {
        return a(context, ReportingContainerActivity.SCREEN_BUG);
    }

    public static Intent c(Context context) {
        return a(context, ReportingContainerActivity.SCREEN_FEEDBACK);
    }

    /**
     * Reopens the current report as it was.
     */
    public static Intent d(Context context) {
        return a(context, ReportingContainerActivity.SCREEN_CURRENT);
    }

    private static Intent a(Context context, String screen) {
        Intent intent = new Intent(context, ReportingContainerActivity.class);
        intent.putExtra(ReportingContainerActivity.EXTRA_SCREEN, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

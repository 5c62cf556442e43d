/*
 * Launches an ACTION_VIEW intent for the target string and logs, rather than throws, when no app
 * on the device can handle it.
 */
package com.instabug.survey.announcements.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instabug.library.util.InstabugSDKLogger;

/**
 * Opens an announcement's action target (a link) in whatever app handles it.
 */
public class AnnouncementActionHandler {

    public static void handle(Context context, String target) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is swallowed, so the caller goes on as if the link had opened.
            InstabugSDKLogger.e(AnnouncementActionHandler.class, "No app can open " + target, e);
        }
    }
}

package com.instabug.survey.display;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.announcements.ui.activity.AnnouncementActivity;
import com.instabug.survey.state.model.Announcement;
import com.instabug.survey.trigger.SurveyUtils;

/**
 * Constitutes the execution block for showing an announcement on the user screen. It is to be used with the
 * PresentationManager, and implements the actual logic used to show an announcement.
 */
public class AnnouncementRunnable implements Runnable {

    public final SurveyShowManager owner;
    public final Announcement announcement;

    public AnnouncementRunnable(SurveyShowManager owner, Announcement announcement) {
        this.owner = owner;
        this.announcement = announcement;
    }

    @Override
    public void run() {
        // This is checked when the runnable executes, not when it is queued, so the announcement's
        // state at presentation time decides.
        if (!announcement.shouldShow()) {
            InstabugSDKLogger.w(SurveyShowManager.class.getSimpleName(), strings.StringLookup.lookup(16053) + announcement.getId() + strings.StringLookup.lookup(16054));
            return;
        }

        SurveyUtils.notifySurveyShown();

        Activity targetActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();

        if (targetActivity != null) {
            // Marked only when there is an activity to show it on.
            announcement.markShown();
            // The flag is set before the activity starts, so from here on showSurvey ignores new
            // requests.
            owner.setAnnouncementShowing(true);
            Intent i = new Intent(targetActivity, AnnouncementActivity.class);
            i.putExtra(strings.StringLookup.lookup(16055), announcement);
            targetActivity.startActivity(i);
        }
    }
}

package com.instabug.survey.display;

import android.app.Activity;
import android.content.Intent;

import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.SurveyUtils;
import com.instabug.survey.ui.SurveyActivity;

/**
 * Constitutes the execution block for showing a survey on the user screen. It is to be used with the
 * PresentationManager, and implements the actual logic used to show a survey.
 */
public class SurveyRunnable implements Runnable {
    public final SurveyShowManager owner;
    public final Survey survey;

    public SurveyRunnable(SurveyShowManager owner, Survey survey) {
        this.owner = owner;
        this.survey = survey;
    }

    /**
     * Synchronized on this runnable instance, so one thread at a time runs this particular show
     * attempt.
     */
    @Override
    synchronized public void run() {
        // Decides from the cached copy looked up by id, not from the survey passed in. A survey no
        // longer in the cache is skipped.
        if (!SurveyShowManager.canShowSurvey(owner, survey.getId())) {
            InstabugSDKLogger.w(SurveyShowManager.class.getSimpleName(), strings.StringLookup.lookup(16045) + survey.getId() + strings.StringLookup.lookup(16046));
            return;
        }

        SurveyUtils.notifySurveyShown(); // We can show the survey now

        Activity targetActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
        // Without a target activity, nothing is recorded: no flag, no show event.
        if (targetActivity != null) {

            // Opt-in survey with earlier events whose last event is not a dismissal: clear its answers
            if (survey.isOptInSurvey()) {
                if (survey.getSurveyEvents() != null && survey.getSurveyEvents().size() > 0) {
                    if (!survey.isLastEventDismiss()) {
                        survey.clearAnswers();
                    }
                }
            }

            // The flag and the show event are set before the Intent is built, so the survey passed
            // as an extra already contains this show event.
            owner.setSurveyShowing(true);
            survey.addShowEvent();
            Intent i = new Intent(targetActivity, SurveyActivity.class);
            i.putExtra(strings.StringLookup.lookup(16047), survey);
            targetActivity.startActivity(i);
        }
    }
}

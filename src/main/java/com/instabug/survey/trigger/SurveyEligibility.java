/*
 * Decides whether a survey may be shown, with isSurveyEligible picking one of two rule sets from
 * SurveyPrefs. The dismissal rules need either no recorded dismissal or both the session limit and
 * the days-after-dismiss period reached, and then an unanswered survey flagged to show again. The
 * other rule set uses the survey's target timing settings. Survey timestamps are in seconds and
 * are scaled to milliseconds before they are compared with the current time.
 */
package com.instabug.survey.trigger;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.util.TimeUtils;
import com.instabug.survey.display.model.SurveyTimingSettings;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyPrefs;

import java.util.concurrent.TimeUnit;

public class SurveyEligibility {

    public int elapsedDays(long earliest, long latest) {
        // Counts whole days, truncated: 36 hours (129,600,000 ms) gives 1, and a latest before
        // earliest gives zero or a negative count.
        return (int) TimeUnit.DAYS.convert((latest - earliest), TimeUnit.MILLISECONDS);
    }

    /**
     * Checks if the survey's dismissal period is over
     *
     * @param survey model
     * @return true for eligibility
     */
    @VisibleForTesting
    @Deprecated
    public boolean isDismissalPeriodOver(Survey survey) {
        int elapsedDaysSinceDismission = elapsedDays(survey.getDismissedAt() * 1000L, TimeUtils.currentTimeMillis());
        return elapsedDaysSinceDismission >= SurveyPrefs.getInstance().getDaysAfterDismiss();
    }

    public boolean isEligibleByTarget(Survey survey) {
        boolean isEligible = false;
        SurveyTimingSettings timingSettings = survey.getTarget().getTimingSettings();
        // Frequency type 1 ignores time and needs the survey not paused, answered, cancelled or
        // last dismissed. Type 0 needs the days since shown to be at least the delay, so a survey
        // shown 3 days ago with a delay of 2 passes. Any other type stays false.
        if (timingSettings.getFrequencyType() == 1) {
            isEligible = !survey.isPaused() && !survey.isAnswered() && !survey.isCancelled() && !survey.isLastEventDismiss();
        } else {
            int delayInDays = timingSettings.getDelayInDays();
            long elapsedDaysSinceShown = elapsedDays(survey.getShownAt() * 1000L, TimeUtils.currentTimeMillis());
            boolean isDaysOfWeekUsed = timingSettings.getFrequencyType() == 0;

            if (isDaysOfWeekUsed) {
                isEligible = elapsedDaysSinceShown >= delayInDays;
            }
        }

        return isEligible;
    }

    @VisibleForTesting
    public boolean canShowAgain(Survey survey) {
        boolean canShowAgain = false;
        // A dismissedAt of 0 means no dismissal is recorded, so only the answered and show-again
        // flags decide.
        if (survey.getDismissedAt() == 0 || meetsDismissalConditions(survey)) {
            canShowAgain = !survey.isAnswered() && survey.shouldShowAgain();
        }
        return canShowAgain;
    }

    /**
     * checks if survey met all dismission conditions
     * 1-has reached session limit
     * 2-has reached dismission period
     *
     * @param survey model
     * @return true for eligibility
     */
    @VisibleForTesting
    public boolean meetsDismissalConditions(Survey survey) {
        return hasReachedSessionLimit(survey) && isDismissalPeriodOver(survey);
    }

    /**
     * Checks if survey session counter has reached max number
     *
     * @param survey model
     * @return true if reached
     */
    @VisibleForTesting
    public boolean hasReachedSessionLimit(Survey survey) {
        return survey.getSessionCounter() >= SurveyPrefs.getInstance().getSessionsLimit();
    }

    public boolean isSurveyEligible(Survey survey) {
        boolean isSurveyEligible = false;
        if (SurveyPrefs.getInstance().shouldCheckDismissRules()) {
            isSurveyEligible = canShowAgain(survey);
        } else {
            isSurveyEligible = isEligibleByTarget(survey);
        }
        return isSurveyEligible;
    }
}

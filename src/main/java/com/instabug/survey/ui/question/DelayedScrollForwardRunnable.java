/*
 * Runnable posted after a delay that moves the survey pager one page forward with animation,
 * reaching the pager through SurveyFragment's static accessor.
 */
package com.instabug.survey.ui.question;

public class DelayedScrollForwardRunnable implements Runnable {
    final SurveyFragment surveyFragment;

    public DelayedScrollForwardRunnable(SurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public void run() {
        SurveyFragment.getViewPager(surveyFragment).scrollForward(true);
    }
}

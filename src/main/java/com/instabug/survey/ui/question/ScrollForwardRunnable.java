/*
 * Moves the survey pager one page forward when run; the submit handler posts it 300 ms after
 * scheduling the next page's selection.
 */
package com.instabug.survey.ui.question;

public class ScrollForwardRunnable implements Runnable {
    final SurveyFragment surveyFragment;

    public ScrollForwardRunnable(SurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public void run() {
        SurveyFragment.getViewPager(surveyFragment).scrollForward(true);
    }
}

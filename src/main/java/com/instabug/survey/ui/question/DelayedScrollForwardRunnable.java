package com.instabug.survey.ui.question;

/**
 * The forward scroll that scrollToPageAndAdvance posts after 300 ms.
 */
public class DelayedScrollForwardRunnable implements Runnable {
    final SurveyFragment surveyFragment2;

    public DelayedScrollForwardRunnable(SurveyFragment surveyFragment) {
        this.surveyFragment2 = surveyFragment;
    }

    @Override
    public void run() {
        SurveyFragment.getViewPager(surveyFragment2).scrollForward(true);
    }
}

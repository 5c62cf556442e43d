/*
 * Counterpart of ScrollBackwardIfRtlRunnable for back navigation. Outside RTL it always scrolls
 * the pager backward. In RTL it scrolls forward, and only when the question at the current page
 * has a non-empty answer; with no answer it does nothing.
 */
package com.instabug.survey.ui.question;

import android.text.TextUtils;

import com.instabug.library.util.LocaleHelper;

public class ScrollBackwardRunnable implements Runnable {
    final SurveyFragment surveyFragment;

    public ScrollBackwardRunnable(SurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public void run() {
        if (LocaleHelper.isRTL(surveyFragment.getContext())) {
            if (surveyFragment.survey.getQuestions().get(SurveyFragment.getCurrentPage(surveyFragment)).getAnswer() != null && !TextUtils.isEmpty
                    (surveyFragment.survey.getQuestions().get(SurveyFragment.getCurrentPage(surveyFragment)).getAnswer()))
                SurveyFragment.getViewPager(surveyFragment).scrollForward(true);

        } else {
            SurveyFragment.getViewPager(surveyFragment).scrollBackward(true);
        }
    }
}

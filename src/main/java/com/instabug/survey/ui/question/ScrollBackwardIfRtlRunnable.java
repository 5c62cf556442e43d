/*
 * Picks the direction of a delayed forward move for non-NPS surveys. In RTL, where the pager is
 * drawn rotated 180 degrees, it scrolls backward. Otherwise it scrolls forward only when the
 * question at the current page has a non-empty answer.
 */
package com.instabug.survey.ui.question;

import android.text.TextUtils;

import com.instabug.library.util.LocaleHelper;

public class ScrollBackwardIfRtlRunnable implements Runnable {
    final SurveyFragment surveyFragment;

    public ScrollBackwardIfRtlRunnable(SurveyFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public void run() {
        if (LocaleHelper.isRTL(surveyFragment.getContext())) {
            SurveyFragment.getViewPager(surveyFragment).scrollBackward(true);
        } else if (surveyFragment.survey.getQuestions().get(SurveyFragment.getCurrentPage(surveyFragment)).getAnswer() != null && !TextUtils.isEmpty
                (surveyFragment.survey.getQuestions().get(SurveyFragment.getCurrentPage(surveyFragment)).getAnswer())) {
            SurveyFragment.getViewPager(surveyFragment).scrollForward(true);
        }
    }
}

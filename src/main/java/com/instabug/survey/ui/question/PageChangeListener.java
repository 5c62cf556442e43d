/*
 * Keeps SurveyFragment in step with the pager. On each page selection it stores the new position
 * as the current page, refreshes progress, button labels and submit state, and then schedules
 * focus or keyboard handling for that page. Scroll-state and scroll-offset callbacks are ignored.
 */
package com.instabug.survey.ui.question;

import androidx.viewpager.widget.ViewPager;

import com.instabug.survey.models.Survey;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SurveyFragment surveyFragment;
    final Survey survey;

    public PageChangeListener(SurveyFragment surveyFragment, Survey survey) {
        this.surveyFragment = surveyFragment;
        this.survey = survey;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * setupSurvey registers this listener only for surveys with more than one question that are
     * not type 2, so other surveys never reach these updates.
     */
    @Override
    public void onPageSelected(int position) {
        SurveyFragment.setCurrentPage(surveyFragment, position);
        surveyFragment.updateButtonState(position, survey);
        SurveyFragment.scrollToPage(surveyFragment, position);
    }
}

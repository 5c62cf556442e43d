/*
 * Runs after a page is selected to set up text input for it. A text page gets its answer input
 * focused. Otherwise, a store rating survey whose question at that position is type 0 gets the
 * input focused while the fragment's one-shot flag is set, and the flag is then cleared. In every
 * other case the keyboard is hidden.
 */
package com.instabug.survey.ui.question;

import com.instabug.library.util.KeyboardUtils;
import com.instabug.survey.ui.text.TextSurveyFragment;

public class PageSelectRunnable implements Runnable {
    final SurveyFragment surveyFragment;
    final int position;

    public PageSelectRunnable(SurveyFragment surveyFragment, int position) {
        this.surveyFragment = surveyFragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The count check keeps getItem inside the adapter's pages; a position past the end falls
        // through to the checks below.
        if (SurveyFragment.getAdapter(surveyFragment).getCount() > position) {
            BaseQuestionFragment curFrag = SurveyFragment.getAdapter(surveyFragment).getItem(position);
            if (curFrag instanceof TextSurveyFragment) {
                ((TextSurveyFragment) curFrag).focusAnswerInput();
                return;
            }
        }
        //handle focus and show text input keyboard, for storeRating Surveys.
        if (surveyFragment.survey.isStoreRatingSurvey() && surveyFragment.survey.getQuestions().size() > position &&
                surveyFragment.survey.getQuestions().get(position).getType() == 0
                && SurveyFragment.getStoreRatingFlag(surveyFragment)) {
            ((TextSurveyFragment) SurveyFragment.getAdapter(surveyFragment).getItem(position)).focusAnswerInput();
            // Clearing the flag means this focus happens once per fragment, not on every later
            // selection.
            SurveyFragment.setStoreRatingFlag(surveyFragment, false);
        } else {
            //Hide keyboard
            KeyboardUtils.hideKeyboard(surveyFragment.getActivity());
        }
    }
}

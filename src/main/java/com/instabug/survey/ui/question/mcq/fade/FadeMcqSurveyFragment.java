/*
 * Shows a survey's first multiple-choice question under a gradient overlay picked by the color
 * theme, with the shadow and close button made visible. Tapping an option stores it on the
 * survey's first question and calls showQuestion for the whole survey. Starting a touch scroll on
 * the grid calls showQuestion the same way without setting an answer. The survey is read from the
 * arguments after the parent's onCreate has read the question.
 */
package com.instabug.survey.ui.question.mcq.fade;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.question.mcq.McqSurveyFragment;

import strings.StringLookup;

public class FadeMcqSurveyFragment extends McqSurveyFragment {

    private View fadeView;

    /**
     * No answer listener is set here, unlike the parent's factory; choices are handled by the
     * overridden onOptionSelected instead.
     */
    public static FadeMcqSurveyFragment newInstance(Survey survey) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.lookup(15681), survey);
        bundle.putSerializable(StringLookup.lookup(15682), survey.getQuestions().get(0));

        FadeMcqSurveyFragment fadeSurveyFragment = new FadeMcqSurveyFragment();
        fadeSurveyFragment.setArguments(bundle);

        return fadeSurveyFragment;
    }

    @Override
    public void onOptionSelected(View view, String option) {
        // Writes to the survey's own first question rather than the question field, then hands the
        // whole survey to showQuestion.
        survey.getQuestions().get(0).setAnswer(option);
        showQuestion(survey, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        fadeView = findViewById(R.id.survey_mcq_fade);
        ((SurveyActivity) getActivity()).setFadeMode(true);
        shadow.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        gridView.setEnabled(true);
        gridView.setVerticalScrollBarEnabled(false);

        // The light theme gets the light gradient; every other theme gets the dark one.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_light);
        } else {
            fadeView.setBackgroundResource(R.drawable.survey_mcq_fade_dark);
        }
        fadeView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable(StringLookup.lookup(15683));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set after the parent's onViewCreated has bound the adapter to the grid.
        gridView.setOnScrollListener(new FadeScrollListener(this));
    }

    private static class FadeScrollListener implements AbsListView.OnScrollListener {

        private final FadeMcqSurveyFragment fragment;

        public FadeScrollListener(FadeMcqSurveyFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            // Reacts only when the user starts dragging the list, not to flings or to the list
            // coming to rest; onScroll below ignores per-frame updates.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                fragment.showQuestion(fragment.survey, false);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }
}

/*
 * Shows the survey's first question as a single NPS score prompt. newInstance packs the survey and
 * that question into the arguments, and onCreate reads the survey back. When a score is selected,
 * it is written as the question's answer and then showQuestion is called. initViews switches the
 * host SurveyActivity to single-question mode and shows the shadow and close button.
 */
package com.instabug.survey.ui.nps;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.question.nps.NpsSurveyFragment;

import strings.StringLookup;

public class NpsFragment extends NpsSurveyFragment {

    public static NpsFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(19806), survey);
        // The survey must have at least one question, or get(0) throws IndexOutOfBoundsException.
        bundle.putSerializable(StringLookup.get(19807), survey.getQuestions().get(0));
        NpsFragment npsFragment = new NpsFragment();
        npsFragment.setArguments(bundle);
        return npsFragment;
    }

    @Override
    public void onScoreSelected(int score) {
        // The score is stored as its decimal string, so 9 becomes "9".
        survey.getQuestions().get(0).setAnswer(String.valueOf(score));
        showQuestion(survey, false);
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        ((SurveyActivity) getActivity()).setSingleQuestionMode(true);
        shadow.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable(StringLookup.get(19808));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

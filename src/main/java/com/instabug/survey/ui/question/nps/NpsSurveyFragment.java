/*
 * Shows one NPS question as a score view and saves the chosen score as the question's answer text.
 * The question comes from the fragment arguments in onCreate, initViews finds the views and
 * registers this fragment for score callbacks, and onViewCreated restores any saved score into the
 * view. Each selected score is written as a decimal string and sent to the answer listener at
 * once.
 */
package com.instabug.survey.ui.question.nps;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.custom.NpsView;
import com.instabug.survey.ui.question.BaseQuestionFragment;
import com.instabug.survey.ui.question.SurveyAnswerListener;

import strings.StringLookup;

public class NpsSurveyFragment extends BaseQuestionFragment implements NpsView.NpsScoreListener {

    private NpsView npsView;

    public static NpsSurveyFragment newInstance(Question question, SurveyAnswerListener listener) {
        NpsSurveyFragment fragmentNps = new NpsSurveyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.lookup(20851), question);
        fragmentNps.setArguments(bundle);
        fragmentNps.setListener(listener);
        return fragmentNps;
    }

    @VisibleForTesting
    public void bindSurvey(Question question) {
        questionText.setText(question.getText());
        // A null or empty answer leaves the view unscored; a non-empty answer must be a decimal
        // integer such as "7", or parseInt throws NumberFormatException.
        if (question.getAnswer() != null && question.getAnswer().length() > 0) {
            npsView.setScore(Integer.parseInt(question.getAnswer()));
        }
    }

    @Override
    public void onScoreSelected(int currentRating) {
        // The score becomes text, e.g. 9 becomes "9"; the listener is called without a null check,
        // so one must be set.
        question.setAnswer(String.valueOf(currentRating));
        listener.onAnswerSaved(question);
    }

    @Override
    public String getAnswer() {
        // Returns the stored text unchanged, null when no score was chosen, with no error message
        // shown.
        return question.getAnswer();
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_nps_survey;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = view.findViewById(R.id.instabug_text_view_question);
        npsView = view.findViewById(R.id.instabug_survey_nps_layout);
        npsView.setOnSelectionListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        question = (Question) getArguments().getSerializable(StringLookup.lookup(20852));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSurvey(question);
    }
}

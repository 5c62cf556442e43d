package com.instabug.survey.ui.question2;

import android.os.Bundle;
import android.view.View;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.text.TextSurveyFragment;

import strings.StringLookup;

/**
 * Text-question fragment that opens its question full-size from a tap on the answer field and not
 * from the keyboard.
 */
public class SurveyQuestionFragment extends TextSurveyFragment implements View.OnClickListener {


    /**
     * Creates a new instance of {@link SurveyQuestionFragment}.
     *
     * @param survey   the targeted survey
     * @param question the current question
     * @return a new instance of the fragment
     */
    public static SurveyQuestionFragment newInstance(Survey survey, Question question) {
        Bundle bundle = new Bundle();


        bundle.putSerializable(StringLookup.get(1664), survey);
        bundle.putSerializable(StringLookup.get(1665), question);

        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Creates a new instance of {@link SurveyQuestionFragment} for the first question of the survey.
     *
     * @param survey the targeted survey
     * @return a new instance of the fragment
     */
    public static SurveyQuestionFragment newRatingInstance(Survey survey) {
        Bundle bundle = new Bundle();

        bundle.putSerializable(StringLookup.get(1666), survey);

        Question question = survey.getQuestions().get(0);
        bundle.putSerializable(StringLookup.get(1667), question);

        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        ((SurveyActivity) getActivity()).setSizeFrozen(true);

        answerInput.setFocusable(false);
        closeButton.setOnClickListener(this);
        answerInput.setOnClickListener(this);


        shadow.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // Store-rating surveys skip the tap and open their question at once.
        if (survey.isStoreRatingSurvey()) {
            showQuestion(survey, true);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the answer field open the question; any other view, such as the close button,
        // goes to the parent handling.
        if (view.getId() == R.id.instabug_edit_text_answer) {
            showQuestion(survey, true);
        } else {
            super.onClick(view);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment reads only the survey back from its arguments; the question is not read
        // here.
        survey = (Survey) getArguments().getSerializable(StringLookup.get(1668));
    }
}

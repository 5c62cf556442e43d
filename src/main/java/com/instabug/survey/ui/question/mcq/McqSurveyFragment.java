/*
 * Shows one multiple-choice question as a grid of options and reports the choice. The question is
 * read from the fragment arguments in onCreate, the views are found in initViews, and
 * onViewCreated binds the question to a new McqAdapter, so bindSurvey needs both earlier steps
 * done. Each tapped option is written into the question as its answer and then passed to the
 * answer listener.
 */
package com.instabug.survey.ui.question.mcq;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.question.BaseQuestionFragment;
import com.instabug.survey.ui.question.SurveyAnswerListener;

import strings.StringLookup;

public class McqSurveyFragment extends BaseQuestionFragment implements McqAdapter.McqSelectionListener {

    @VisibleForTesting
    public GridView gridView;
    @VisibleForTesting
    public McqAdapter adapter;

    public static McqSurveyFragment newInstance(Question question, SurveyAnswerListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.lookup(13450), question);
        McqSurveyFragment mcqSurveyFragment = new McqSurveyFragment();
        mcqSurveyFragment.setArguments(bundle);
        mcqSurveyFragment.setListener(listener);
        return mcqSurveyFragment;
    }

    @Override
    public void onOptionSelected(View view, String option) {
        // The answer is stored on the question itself, so it is kept even when no listener is set.
        question.setAnswer(option);
        if(listener != null) {
            listener.onOptionAnswer(question);
        }
    }

    @VisibleForTesting
    public void bindSurvey(Question question) {
        questionText.setText(question.getText());
        adapter = new McqAdapter(getActivity(), question, this);
        gridView.setAdapter(adapter);

        // Reapplies the saved answer with a case-insensitive match, on top of the exact match the
        // adapter's constructor already tried.
        adapter.selectItem(question.getAnswer());
    }

    @Override
    public String getAnswer() {
        // Reads the answer from the adapter's selection rather than from the question; with
        // nothing selected it shows an error toast and returns null.
        if(adapter != null && adapter.getSelectedItem() != null) {
            return adapter.getSelectedItem();
        } else {
            Toast.makeText(getContext(),
                    getString(R.string.instabug_str_error_survey_without_answer),
                    Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_mcq_survey;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        questionText = view.findViewById(R.id.instabug_text_view_question);
        gridView = view.findViewById(R.id.instabug_survey_mcq_grid_view);

        limitLinesInLandscape();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the question and adapter across activity recreation such as
        // rotation.
        setRetainInstance(true);
        question = (Question) getArguments().getSerializable(StringLookup.lookup(13451));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        bindSurvey(question);
    }
}

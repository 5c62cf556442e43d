/*
 * Shows a free-text question and keeps its answer in step with the input: once the watcher is
 * attached, every edit is copied into the question and reported to the listener. bindQuestion sets
 * the title and hint, posts the delayed watcher registration and restores any saved answer.
 * onDestroyView undoes both the watcher and any still-pending registration, since the retained
 * instance outlives its view.
 */
package com.instabug.survey.ui.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.survey.ui.question.BaseQuestionFragment;
import com.instabug.survey.ui.question.SurveyAnswerListener;

import strings.StringLookup;

public class TextSurveyFragment extends BaseQuestionFragment implements TextWatcher {

    public EditText answerInput;
    /**
     * Holds the posted registration task so onDestroyView can cancel it if it hasn't run yet.
     */
    private Runnable focusTask;

    public static TextSurveyFragment newInstance(Question question, SurveyAnswerListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(8331), question);
        TextSurveyFragment textSurveyFragment = new TextSurveyFragment();
        textSurveyFragment.setArguments(bundle);
        textSurveyFragment.setListener(listener);
        return textSurveyFragment;
    }

    private void fillSavedAnswer(Question question) {
        if (question.getAnswer() != null && !question.getAnswer().isEmpty()) {
            answerInput.setText(question.getAnswer());
        }
    }

    public void bindQuestion(final Question question) {
        questionText.setText(question.getTitle());
        answerInput.setHint(getContext().getString(R.string.instabug_str_hint_enter_your_answer));
        // the text watcher is attached after a short delay
        focusTask = new AddWatcherRunnable(this);
        answerInput.postDelayed(focusTask, 300);
        // The saved text is set before the delayed watcher is attached, so restoring it does not
        // fire afterTextChanged or notify the listener.
        fillSavedAnswer(question);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // On each edit the whole current text replaces the answer; the listener may be null once
        // onDestroy has run.
        question.setAnswer(editable.toString());
        if (listener != null) {
            listener.onTextAnswerChanged(question);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // unused
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // unused
    }

    @Override
    public String getAnswer() {
        // Returns null when the trimmed text equals the looked-up string; otherwise it returns the
        // untrimmed text as typed.
        return !answerInput.getText().toString().trim().equals(StringLookup.get(8332)) ? answerInput.getText().toString() : null;
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_text_survey;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        answerInput = rootView.findViewById(R.id.instabug_edit_text_answer);

        // The height is set on the existing layout params object. The cast below needs a
        // RelativeLayout parent, and the bottom margin is in pixels.
        answerInput.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.question_answer_text_height);
        RelativeLayout.LayoutParams answerInputLayoutParams =
                (RelativeLayout.LayoutParams) answerInput.getLayoutParams();
        answerInputLayoutParams.bottomMargin = 10;
        limitLinesInLandscape();
    }


    public void focusAnswerInput() {
        // Does nothing when the fragment is not attached to an activity, since the keyboard call
        // needs one.
        if (getActivity() != null) {
            answerInput.requestFocus();
            KeyboardUtils.showKeyboard(getActivity(), answerInput);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        question = (Question) getArguments().getSerializable(StringLookup.get(8333));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        bindQuestion(question);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the watcher and the pending task stops a late run from attaching this fragment
        // to a view that is being torn down.
        answerInput.removeTextChangedListener(this);
        if (focusTask != null) {
            answerInput.removeCallbacks(focusTask);
            focusTask = null;
        }
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

}

/*
 * Shows a star-rating question. The question arrives through the arguments, and initViews binds
 * the text and RatingView and registers this fragment for rating changes. onViewCreated then fills
 * in the title and any saved rating. Each change stores the whole-star count as the question's
 * answer and reports it to the listener.
 */
package com.instabug.survey.ui.rating;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.ui.custom.RatingView;
import com.instabug.survey.ui.question.BaseQuestionFragment;
import com.instabug.survey.ui.question.SurveyAnswerListener;

import strings.StringLookup;

public class RatingFragment extends BaseQuestionFragment implements RatingView.RatingChangeListener {

    public RatingView ratingBar;

    public static RatingFragment newInstance(Question question, SurveyAnswerListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(1395), question);
        RatingFragment ratingFragment = new RatingFragment();
        ratingFragment.setArguments(bundle);
        ratingFragment.setListener(listener);
        return ratingFragment;
    }

    private void showSavedRating(Question question) {
        // Only a non-empty answer is restored; one that isn't a number makes Float.valueOf throw
        // NumberFormatException.
        if (question.getAnswer() != null && !question.getAnswer().isEmpty()) {
            ratingBar.setRating(Float.valueOf(question.getAnswer()), false);
        }
    }

    private void bindQuestion(Question question) {
        questionText.setText(question.getTitle());
        showSavedRating(question);
    }

    @Override
    public void onRatingChanged(RatingView ratingBar, float rating, boolean fromUser) {
        // The rating is cut to whole stars and joined with a looked-up string, so 3.7 gives "3"
        // followed by that string; below 1 the answer is cleared to null.
        question.setAnswer(rating >= 1 ? (int) rating + StringLookup.get(1396) : null);
        if (listener != null) {
            listener.onNumericAnswer(question);
        }
    }

    @Override
    public String getAnswer() {
        // Unlike onRatingChanged, this always returns a value, so a rating of 0 yields "0"
        // followed by the looked-up string.
        return ((int) ratingBar.getRating()) + StringLookup.get(1397);
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_star_rating_question;
    }


    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        ratingBar = rootView.findViewById(R.id.ib_ratingbar);
        ratingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps question and listener across configuration changes.
        this.setRetainInstance(true);
        question = (Question) getArguments().getSerializable(StringLookup.get(1398));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindQuestion(question);
    }
}

/*
 * Shows the survey's first question as a standalone star rating. A chosen rating is written
 * straight into that question and showQuestion is called, instead of the parent's listener being
 * notified. initViews puts the host SurveyActivity into single-question mode and shows the shadow
 * and close button. In landscape it also sets the rating bar's vertical margins to 8.
 */
package com.instabug.survey.ui.rating.landscape;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.custom.RatingView;
import com.instabug.survey.ui.rating.RatingFragment;

import strings.StringLookup;

public class LandscapeRatingFragment extends RatingFragment {

    public static LandscapeRatingFragment newInstance(Survey survey) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(16416), survey);
        // get(0) requires the survey to have at least one question.
        bundle.putSerializable(StringLookup.get(16417), survey.getQuestions().get(0));

        LandscapeRatingFragment landscapeRatingFragment = new LandscapeRatingFragment();
        landscapeRatingFragment.setArguments(bundle);
        return landscapeRatingFragment;
    }

    @Override
    public void onRatingChanged(RatingView ratingBar, float rating, boolean fromUser) {
        this.ratingBar.setRating(rating, false);
        // The rating is cut to whole stars, so 4.5 is stored as "4"; unlike the parent, a rating
        // of 0 is stored as "0" rather than null.
        survey.getQuestions().get(0).setAnswer(String.valueOf((int) rating));
        showQuestion(survey, false);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        ((SurveyActivity) getActivity()).setSingleQuestionMode(true);
        shadow.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        if (OrientationUtils.isInLandscape(getActivity())) {
            // The cast needs the rating bar's parent to be a RelativeLayout, and the margins are
            // raw pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
            layoutParams.setMargins(0, 8, 0, 8);
            ratingBar.setLayoutParams(layoutParams);
            ratingBar.requestLayout();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getArguments().getSerializable(StringLookup.get(16418));
    }
}

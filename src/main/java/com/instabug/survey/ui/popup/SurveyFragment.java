/*
 * Hosts a popup survey as a chain of alert dialogs. initViews builds a SurveyPresenterImpl for the
 * survey stored in the arguments and asks it to show the first dialog. The presenter records
 * answers and then calls the SurveyView methods here. Those methods show another dialog, move on
 * to a SurveyQuestionFragment, or tell the host activity to finish the survey. The four click
 * listeners reach the presenter through the static getPresenter, so a click before initViews has
 * run finds a null presenter.
 */
package com.instabug.survey.ui.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.ui.custom.InstabugAlertDialog;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.RatingUtils;
import com.instabug.survey.ui.SurveyActivityCallback;
import com.instabug.survey.ui.SurveyNavigator;
import com.instabug.survey.ui.question2.SurveyQuestionFragment;

import strings.StringLookup;

public class SurveyFragment extends InstabugBaseFragment<SurveyPresenterImpl>
        implements SurveyView {

    /**
     * Shared bundle key under which newInstance stores the survey and initViews reads it back.
     */
    private static String keySurvey;
    private SurveyPresenterImpl presenter;
    private SurveyActivityCallback host;

    static {
        // loads the static values of this class
        StringLookup.init(SurveyFragment.class, 666);
    }

    /**
     * Static accessor used by the dialog click listeners; returns whatever presenter the last
     * initViews call created.
     */
    public static SurveyPresenterImpl getPresenter(SurveyFragment fragment) {
        return fragment.presenter;
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_popup_survey;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Each initViews call replaces the presenter and shows the first dialog again.
        final Survey survey = (Survey) getArguments().getSerializable(keySurvey);
        presenter = new SurveyPresenterImpl(this, survey);
        presenter.showExitAlert();
    }

    @Override
    public void onSurveyRated(Survey survey) {
        // The rating path opens the store listing before the host finishes the survey; the other
        // finish paths skip the store.
        RatingUtils.openStoreListing(getContext());
        host.finishSurvey(survey);
    }

    public static SurveyFragment newInstance(Survey survey) {
        Bundle args = new Bundle();
        args.putSerializable(keySurvey, survey);
        // Requires at least three questions, because get throws for a shorter list before the
        // fragment is created.
        args.putSerializable(StringLookup.getString(18519), survey.getQuestions().get(0));
        args.putSerializable(StringLookup.getString(18520), survey.getQuestions().get(1));
        args.putSerializable(StringLookup.getString(18521), survey.getQuestions().get(2));
        final SurveyFragment fragment = new SurveyFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onSurveyDismissed(Survey survey) {
        host.finishSurvey(survey);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The attaching activity must implement SurveyActivityCallback; any other host turns
            // the cast failure into an IllegalStateException here.
            host = (SurveyActivityCallback) context;
        } catch (ClassCastException e) {
            throw new IllegalStateException(StringLookup.getString(18522));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so its presenter field, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void showExitDialog(String title, String message, String positiveMsg, String negativeMsg) {
        // The first listener leads to proceed and the second to selectSecondAnswer.
        InstabugAlertDialog.showAlertDialog(getActivity(), title, message, positiveMsg, negativeMsg, false,
                new PrimaryClickListener(this), new RateClickListener(this));
    }

    @Override
    public void showNextQuestion(Survey survey) {
        // Always continues with the third question, so this path also needs at least three
        // questions.
        final SurveyQuestionFragment surveyFragment =
                SurveyQuestionFragment.newInstance(survey, survey.getQuestions().get(2));
        SurveyNavigator.showFragment(getFragmentManager(), surveyFragment, R.anim.instabug_anim_flyin_from_bottom, R.anim.instabug_anim_flyout_to_bottom);
    }

    @Override
    public void onSurveyFinished(Survey survey) {
        host.finishSurvey(survey);
    }

    @Override
    public void showSkipDialog(String title, String message, String positiveMsg, String negativeMsg) {
        // The first listener leads to submitRating and the second to selectBothAnswers.
        InstabugAlertDialog.showAlertDialog(getActivity(), title, message, positiveMsg, negativeMsg, false,
                new DismissClickListener(this), new SecondaryClickListener(this));
    }


}

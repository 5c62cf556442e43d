/*
 * Shared behaviour for survey question screens hosted by SurveyActivity. onCreate takes the
 * current survey from the activity before calling super. initViews then makes this fragment the
 * click and touch listener of the dialog container and of the close button. Each touch goes to
 * PanelResizer and to a lazily built gesture detector, whose GestureListener calls back into onTap
 * or onMinimize. A tap or upward swipe expands into SurveyFragment through showQuestion, which
 * also sets the activity placement. The close button and a downward swipe move on to thanks, the
 * next survey or the next question.
 */
package com.instabug.survey.ui.question;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyHost;
import com.instabug.survey.ui.SurveyPlacement;
import com.instabug.survey.ui.nps.NpsFragment;
import com.instabug.survey.ui.question2.SurveyQuestionFragment;
import com.instabug.survey.ui.question.mcq.fade.FadeMcqSurveyFragment;
import com.instabug.survey.ui.rateus.RateUsFragment;
import com.instabug.survey.ui.rating.landscape.LandscapeRatingFragment;
import com.instabug.survey.ui.touch.PanelResizer;
import com.instabug.survey.ui.touch.ResizeCallbacks;
import com.instabug.survey.ui.touch.SwipeGestureListener;

public abstract class BaseQuestionFragment extends InstabugBaseFragment implements View.OnClickListener, View.OnTouchListener, ResizeCallbacks {

    /**
     * Created on the first touch in onTouch and reused for every later event.
     */
    private GestureDetector gestureDetector;
    public ImageView closeButton;
    public Survey survey;
    public Question question;
    public SurveyAnswerListener listener;
    public View shadow;
    public RelativeLayout dialogContainer;
    public TextView questionText;


    /**
     * Each subclass returns the answer its own widgets currently hold.
     */
    public abstract String getAnswer();

    /**
     * Placement depends on the survey type and the first question's type. Survey type 2 or a first
     * question of type 3 gives PRIMARY, and a first question of type 2 is checked further. A null
     * or empty survey skips placement, but the container is still replaced.
     */
    public void showQuestion(Survey survey, boolean fromNpsSurvey) {
        if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
            if (survey.getType() == 2 || survey.getQuestions().get(0).getType() == 3) {
                ((SurveyActivity) getActivity()).setPlacement(SurveyPlacement.PRIMARY, true);
            } else if (survey.getQuestions().get(0).getType() == 2) {
                // Only surveys whose questions are all of type 2 keep the primary placement
                boolean isRatingsSurvey = true;
                ((SurveyActivity) getActivity()).setPlacement(SurveyPlacement.PRIMARY, true);
                // Stops at the first question that is not type 2. For types 2,2,1 it breaks on the
                // third question.
                for (Question question : survey.getQuestions()) {
                    if (question.getType() != 2) {
                        isRatingsSurvey = false;
                        break;
                    }
                }
                // PRIMARY was already set before the loop, so a mixed survey gets a second call
                // that overrides it with SECONDARY.
                if (!isRatingsSurvey) {
                    ((SurveyActivity) getActivity()).setPlacement(SurveyPlacement.SECONDARY, true);
                }
            } else {
                ((SurveyActivity) getActivity()).setPlacement(SurveyPlacement.SECONDARY, true);
            }
        }
        // Animation ids of 0 swap the fragment with no transition. SurveyFragment receives the
        // same survey and flag this method was given.
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations( 0, 0).replace(R.id.instabug_fragment_container, SurveyFragment.newInstance(survey, fromNpsSurvey)).commit();
    }

    public void setListener(SurveyAnswerListener listener) {
        this.listener = listener;
    }

    public void finishSurvey(Survey survey) {
        // Only an NPS survey closed from RateUsFragment shows thanks; every other close goes to
        // the next survey.
        if (survey.isNPSSurvey() && this instanceof RateUsFragment){
            ((SurveyActivity)getActivity()).showThanks(survey);
        } else {
            ((SurveyActivity) getActivity()).showNextSurvey(survey);
        }
    }

    @Override
    public void onMinimize() {
        // Unlike finishSurvey, a survey of type 2 also goes to thanks. The SurveyHost checks make
        // this do nothing under any other host activity.
        if ((survey.isNPSSurvey() && this instanceof RateUsFragment) || survey.getType() == 2){
            if (getActivity() instanceof SurveyHost) {
                ((SurveyHost) getActivity()).showThanks(survey);
            }
        } else if (getActivity() instanceof SurveyHost) {
            ((SurveyHost) getActivity()).showNextQuestion(survey);
        }
    }

    @Override
    public void onTap() {
        // Called from an upward swipe through GestureListener, and always passes false for
        // fromNpsSurvey.
        showQuestion(survey, false);
    }

    public void limitLinesInLandscape() {
        // Caps the question at three lines only in landscape; portrait keeps the layout's own
        // limit.
        if (questionText != null && OrientationUtils.isInLandscape(getActivity())) {
            questionText.setMaxLines(3);
        }
    }

    public boolean isRotationExempt() {
        // These four subclasses skip the 180-degree RTL rotation, and the same flag is handed to
        // PanelResizer on every touch.
        return this instanceof SurveyQuestionFragment || this instanceof FadeMcqSurveyFragment || this instanceof LandscapeRatingFragment || this instanceof NpsFragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        if (getActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getActivity()).setHeaderVisible(false);
        }
        shadow = findViewById(R.id.survey_shadow);
        // The layout must contain these ids as an ImageView and a RelativeLayout for the casts and
        // listener calls below to succeed.
        closeButton = (ImageView) findViewById(R.id.survey_partial_close_btn);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);

        dialogContainer = (RelativeLayout) findViewById(R.id.instabug_survey_dialog_container);
        // onTouch returns true for every event it receives.
        dialogContainer.setOnTouchListener(this);
        dialogContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Mirror the layout for right-to-left locales, except for fragments that handle it themselves
        if (!isRotationExempt() && LocaleHelper.isRTL(getContext())) {
            rootView.setRotation(180);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.survey_partial_close_btn) {
            finishSurvey(survey);
        } else if (i == R.id.instabug_survey_dialog_container || i == R.id.instabug_text_view_question) {
            // Clicks never expand the question while the placement is SECONDARY.
            if ((((SurveyActivity) getActivity()).getPlacement() != SurveyPlacement.SECONDARY)) {
                showQuestion(survey, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getActivity() instanceof SurveyActivity) {
            // Read before super.onCreate so survey is set early in the lifecycle; under any other
            // host activity it stays unset.
            survey = ((SurveyActivity) getActivity()).getSurvey();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Detaches this screen from the class-level PanelResizer listener before the fragment goes
        // away.
        PanelResizer.clearListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
       // Only SurveyQuestionFragment resets placement on resume. Store rating surveys go PRIMARY,
       // and all others go PARTIAL with the flag false.
       if (this instanceof SurveyQuestionFragment) {
           if (survey.isStoreRatingSurvey())
               ((SurveyActivity)getActivity()).setPlacement(SurveyPlacement.PRIMARY, true);
           else
               ((SurveyActivity)getActivity()).setPlacement(SurveyPlacement.PARTIAL, false);
       }

        // Runs on every resume, after any placement change above.
        PanelResizer.reset();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard on any container touch, before the resizer and gesture detector see
        // the event.
        KeyboardUtils.hideKeyboard(getActivity());
        PanelResizer.dispatchTouchWithFlags(v, event, isRotationExempt(), false, this);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),new SwipeGestureListener(new GestureListener(this)));
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}

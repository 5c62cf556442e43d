package com.instabug.survey.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.instabug.library.Instabug;
import com.instabug.survey.R;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.SurveyHeightCalculator;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.RatingUtils;
import com.instabug.survey.trigger.SurveyThemeUtils;
import com.instabug.survey.trigger.SurveyUtils;
import com.instabug.survey.ui.thanks.ThanksFragment;
import com.instabug.survey.ui.rateus.RateUsFragment;
import com.instabug.survey.ui.touch.HeightUpdateListener;
import com.instabug.survey.ui.welcome.WelcomeFragment;

import strings.StringLookup;

/**
 * Shows the survey SurveyRunnable hands over in its extra, as a panel at the bottom of the screen:
 * a custom survey opens on the welcome screen, any other on its first question (or the popup
 * dialogs for store rating). Answering sends the answers and shows the thanks screen; closing or
 * minimizing dismisses it. Either way the survey is kept in the cache and handed to the survey
 * controller to send, and the "survey showing" flag is cleared when the activity ends.
 */
public class SurveyActivity extends AppCompatActivity implements SurveyHost {

    private static final long THANKS_DURATION = 3000;

    private Survey survey;
    private SurveyPlacement placement;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(SurveyThemeUtils.getSurveyStyle(Instabug.getTheme()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instabug_survey_activity);
        container = findViewById(R.id.instabug_fragment_container);
        ((ViewGroup) container).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            /**
             * A collapsed screen (the partial placement) is dragged by resizing its own view
             * (PanelResizer), which starts from that view's height: the view carries the panel's.
             * The whole survey's view goes on filling the container as it grows.
             */
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (placement == SurveyPlacement.PARTIAL) {
                    child.getLayoutParams().height = container.getLayoutParams().height;
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        survey = (Survey) getIntent().getSerializableExtra(StringLookup.lookup(16047));
        if (savedInstanceState == null) {
            if (survey.isAppStoreRatingEnabled()) {
                // whether the store lists the app decides if the survey may ask for a rating
                RatingUtils.sendRatingRequest(this);
            }
            setPlacement(SurveyPlacement.PARTIAL, false);
            if (survey.getType() == 0) {
                SurveyNavigator.showFragment(getSupportFragmentManager(), WelcomeFragment.newInstance(survey),
                        R.anim.instabug_anim_flyin_from_bottom, 0);
            } else {
                SurveyNavigator.navigateToSurvey(getSupportFragmentManager(), survey);
            }
        }
    }

    public Survey getSurvey() {
        return survey;
    }

    public SurveyPlacement getPlacement() {
        return placement;
    }

    /**
     * Sizes the panel for the placement, growing or shrinking to it over 300 ms when animated.
     */
    public void setPlacement(SurveyPlacement placement, boolean animated) {
        this.placement = placement;
        int height = SurveyHeightCalculator.getSurveyHeight(this, placement);
        if (animated && container.getHeight() > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(container.getHeight(), height);
            animator.addUpdateListener(new HeightUpdateListener(container));
            animator.setDuration(300);
            animator.start();
        } else {
            container.getLayoutParams().height = height;
            container.requestLayout();
        }
    }

    /**
     * The header is the dimmed screen above the panel.
     */
    public void setHeaderVisible(boolean visible) {
        findViewById(android.R.id.content).setBackgroundColor(visible ? 0x66000000 : Color.TRANSPARENT);
    }

    /**
     * A single collapsed question (NPS, star rating) takes the partial placement.
     */
    public void setSingleQuestionMode(boolean singleQuestion) {
        if (singleQuestion) {
            setPlacement(SurveyPlacement.PARTIAL, false);
        }
    }

    /**
     * A collapsed multiple-choice question, faded at its foot, takes the partial placement.
     */
    public void setFadeMode(boolean fade) {
        if (fade) {
            setPlacement(SurveyPlacement.PARTIAL, false);
        }
    }

    /**
     * A collapsed text question keeps the partial size until it is opened.
     */
    public void setSizeFrozen(boolean frozen) {
        if (frozen) {
            setPlacement(SurveyPlacement.PARTIAL, false);
        }
    }

    /**
     * Answered: the survey is marked submitted, kept, its answers sent, and the thanks shown.
     */
    @Override
    public void finishSurvey(Survey survey) {
        survey.markSubmitted();
        SurveysCacheManager.update(survey);
        SurveyUtils.sendSurveyQuestions(survey);
        showThanks(survey);
    }

    @Override
    public void showRateUs(Survey survey) {
        SurveyNavigator.showFragment(getSupportFragmentManager(), RateUsFragment.newInstance(survey, null), 0, 0);
    }

    /**
     * Shows the thanks screen, then closes.
     */
    @Override
    public void showThanks(Survey survey) {
        SurveyNavigator.showFragment(getSupportFragmentManager(), ThanksFragment.newInstance(survey), 0, 0);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, THANKS_DURATION);
    }

    @Override
    public void showNextQuestion(Survey survey) {
        dismissSurvey(survey);
    }

    public void showNextSurvey(Survey survey) {
        dismissSurvey(survey);
    }

    public void minimizeSurvey(Survey survey) {
        dismissSurvey(survey);
    }

    /**
     * Closed unanswered: the survey is marked dismissed, so the dismiss rules decide when it may
     * come back, and the dismiss callback is told. Once: a swipe that ends the screen may ask
     * again (the resizer on its moves, then the fling) before it has gone.
     */
    private void dismissSurvey(Survey survey) {
        if (isFinishing()) {
            return;
        }
        survey.markDismissed();
        SurveysCacheManager.update(survey);
        SurveyUtils.sendSurveyQuestions(survey);
        SurveyUtils.notifySurveyDismissed();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            SurveyShowManager.getInstance().setSurveyShowing(false);
        }
        super.onDestroy();
    }
}

/*
 * Shows a thank-you screen for the survey's first question, with a title, a message and a
 * check-mark image that animate in once the layout is first drawn. newInstance puts the question
 * in the arguments and keeps the listener on the instance. onCreate reads the question back,
 * initViews binds and tints the views and starts the animations, and onResume fills in the title
 * and message each time the fragment resumes. Touches reach the base handler only when the store
 * is pending and app-store rating is enabled.
 */
package com.instabug.survey.ui.rateus;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.instabug.library.Instabug;
import com.instabug.library.util.Colorizer;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.survey.ui.question.BaseQuestionFragment;
import com.instabug.survey.ui.question.SurveyAnswerListener;

import strings.StringLookup;

public class RateUsFragment extends BaseQuestionFragment {


    private TextView titleView;
    private ImageView thanksImage;

    public static RateUsFragment newInstance(Survey survey, SurveyAnswerListener listener) {
        RateUsFragment thankYouFragment = new RateUsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(4717), survey.getQuestions().get(0));
        thankYouFragment.setArguments(bundle);
        thankYouFragment.setListener(listener);
        return thankYouFragment;
    }

    /**
     * These static getters give RateUsLayoutListener the bound views it starts the animations on.
     */
    public static TextView getMessageView(RateUsFragment instance) {
        return instance.questionText;
    }

    public static TextView getTitleView(RateUsFragment instance) {
        return instance.titleView;
    }

    public static ImageView getThanksImage(RateUsFragment instance) {
        return instance.thanksImage;
    }

    private void startAnimations() {
        Animation alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        // The two fly-in animations are loaded as separate objects because each carries its own
        // start offset; sharing one would make the title and message start together.
        Animation flyInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        Animation flyInRight = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);

        // Offsets are in milliseconds, so the image fades in at once, the title flies in after 300
        // ms and the message after 400 ms.
        flyInLeft.setStartOffset(300);
        flyInRight.setStartOffset(400);
        // The listener removes itself on the first global layout pass, so the animations run once.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(new RateUsLayoutListener(this, alphaIn, flyInLeft, flyInRight));
    }

    @Override
    public String getAnswer() {
        return question.getAnswer();
    }

    @Override
    public int getLayout() {
        return R.layout.survey_rate_us_fragment;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        questionText = rootView.findViewById(R.id.txt_rate_us_question);
        titleView = rootView.findViewById(R.id.txt_rate_us_title);
        thanksImage = rootView.findViewById(R.id.instabug_img_thanks);


        // This looks up the same id as thanksImage, then tints the check mark with the primary
        // color over a primary-tinted background.
        ImageView checkMarkCircle = (ImageView) findViewById(R.id.instabug_img_thanks);
        checkMarkCircle.setColorFilter(Instabug.getPrimaryColor());
        checkMarkCircle.setBackgroundDrawable(Colorizer.getPrimaryColorTintedDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_thanks_background)));

        titleView.setTextColor(Instabug.getPrimaryColor());

        // The close button loses its click listener and is hidden, so this screen offers no close
        // action of its own.
        closeButton.setOnClickListener(null);
        closeButton.setVisibility(View.GONE);
        // This must follow the view binding above, because the layout listener reads titleView,
        // the message view and the image.
        startAnimations();
    }

    public void updateThankYouText() {
        // Each text falls back when the survey gives none: the title to a string resource, the
        // message to the question's title.
        if (survey.getThankYouTitle() != null) {
            titleView.setText(survey.getThankYouTitle());
        } else {
            titleView.setText(R.string.instabug_custom_survey_thanks_title);
        }
        if (survey.getThankYouMessage() != null) {
            questionText.setText(survey.getThankYouMessage());
        } else {
            questionText.setText(question.getTitle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        question = (Question) getArguments().getSerializable(StringLookup.get(4717));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateThankYouText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the base handler sees it only when both conditions
        // hold.
        if (SurveyStore.isPending() && survey.isAppStoreRatingEnabled())
            return super.onTouch(v, event);
        else
            return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Shows the thank-you screen that follows a survey. The Survey passed to newInstance is stored in
 * the arguments, read back by getSurvey, and handed to ThanksPresenterImpl for the title and
 * subtitle text. The presenter also decides whether the powered-by footer is shown. onCreate
 * creates the presenter, and initViews uses it. The entry animations are not started directly;
 * they wait for the first layout through AnimationListener, which reads the views via the static
 * getters.
 */
package com.instabug.survey.ui.thanks;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.Colorizer;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.PoweredByUtils;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyPlacement;

import strings.StringLookup;

public class ThanksFragment extends InstabugBaseFragment<ThanksPresenterImpl> implements ThanksView {

    /**
     * One key both writes the survey into the arguments in newInstance and reads it back in
     * getSurvey, so the two sides always agree.
     */
    private static String surveyKey;
    

    private ImageView thanksImage;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Footer container passed to showPoweredBy. It is assigned in initViews before
     * presenter.updatePoweredBy runs, because that call can reach showPoweredBy.
     */
    private LinearLayout pbiContainer;

    /**
     * Creates a new instance of {@link ThanksFragment}.
     *
     * @return a new instance of the fragment
     */
    public static ThanksFragment newInstance(Survey survey) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(surveyKey, survey);

        ThanksFragment fragment = new ThanksFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the PRIMARY placement gets a 16-pixel bottom margin under the image. Other placements,
     * no placement, or a detached fragment keep the margins from the layout.
     */
    private void adjustImageMargin() {
        if (getActivity() != null && ((SurveyActivity) getActivity()).getPlacement() != null) {
            if (((SurveyActivity) getActivity()).getPlacement() == SurveyPlacement.PRIMARY) {
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) thanksImage.getLayoutParams();
                imgParams.setMargins(0, 0, 0, 16);
                thanksImage.setLayoutParams(imgParams);
            }
        }
    }

    /**
     * Returns null when the fragment has no arguments. The presenter then falls back to its
     * default title and subtitle strings.
     */
    @Nullable
    private Survey getSurvey() {
        if (getArguments() != null) {
            return (Survey) getArguments().getSerializable(surveyKey);
        }

        return null;
    }

    private void updateSubtitle() {
        subtitleText.setText(presenter.getSubtitle(getSurvey()));
    }

    private void updateTitle() {
        titleText.setText(presenter.getTitle(getSurvey()));
    }

    @Override
    public void hidePoweredBy() {
        PoweredByUtils.hidePoweredBy(rootView);
    }

    @Override
    public void showPoweredBy() {
        PoweredByUtils.showPoweredBy(getContext(),pbiContainer);
    }

    /**
     * Staggers the entrances: the image scales in at once, the title flies in 300 ms later and the
     * subtitle 400 ms later. The two fly-in animations are loaded separately so each can keep its
     * own start offset.
     */
    private void startAnimations() {
        final Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fade_in_scale);
        final Animation titleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);
        final Animation subtitleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ib_srv_anim_fly_in);

        titleAnim.setStartOffset(300);
        subtitleAnim.setStartOffset(400);

        // The animations start from the first layout pass, once the views have been measured.
        final ViewTreeObserver vto = titleText.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(
                new AnimationListener(this, scaleAnim, titleAnim, subtitleAnim));

    }

    /**
     * These static getters exist so AnimationListener can reach the private views.
     */
    public static ImageView getThanksImage(ThanksFragment fragment) {
        return fragment.thanksImage;
    }

    public static TextView getTitleText(ThanksFragment fragment) {
        return fragment.titleText;
    }

    public static TextView getSubtitleText(ThanksFragment fragment) {
        return fragment.subtitleText;
    }

    static {
        // Runs once when the class loads, before any StringLookup call this class makes.
        StringLookup.initStrings(ThanksFragment.class, 1133);
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_survey_fragment_thanks_dialog;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        thanksImage = findViewById(R.id.instabug_img_thanks);
        titleText = findViewById(R.id.txt_thanks_title);
        subtitleText = findViewById(R.id.txtSubTitle);
        updateTitle();
        updateSubtitle();

        pbiContainer = findViewById(R.id.instabug_pbi_container);

        // In the light theme the title takes the primary color; in any other theme it is white.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            this.titleText.setTextColor(Instabug.getPrimaryColor());
        } else {
            this.titleText.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        }

        thanksImage.setColorFilter(Instabug.getPrimaryColor());
        // The image's drawable and background are both tinted with the primary color.
        thanksImage.setBackgroundDrawable(Colorizer.getPrimaryColorTintedDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_thanks_background)));

        // Must follow the pbiContainer lookup above, since it can call showPoweredBy with that
        // container.
        presenter.updatePoweredBy();

        startAnimations();
        // Adjusts the image margin after the animations are registered; they only start on the
        // next layout pass, which picks up the new margin.
        adjustImageMargin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before initViews runs and uses it.
        presenter = new ThanksPresenterImpl(this);
    }


}

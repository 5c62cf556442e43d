/*
 * Shows the welcome card before a survey starts. onCreate reads the Survey from the arguments and
 * creates WelcomePresenterImpl. initViews wires the take-survey and close buttons and fills in the
 * texts. onViewCreated then lets the presenter show or hide the powered-by footer. Taking the
 * survey removes the card and opens the survey; closing hands the survey to SurveyActivity to
 * minimize. Touches on the card container go to PanelResizer, which calls back through
 * ResizeCallbacks.
 */
package com.instabug.survey.ui.welcome;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.PlaceHolderUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.TextSizeAdjuster;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyNavigator;
import com.instabug.survey.ui.touch.PanelResizer;
import com.instabug.survey.ui.touch.ResizeCallbacks;

import strings.StringLookup;

public class WelcomeFragment extends InstabugBaseFragment<WelcomePresenterImpl> implements WelcomeView, View.OnClickListener, View.OnTouchListener, ResizeCallbacks {


    private Button takeSurveyButton;
    private ImageView closeButton;
    private LinearLayout containerLayout;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Read from the arguments in onCreate. Later used by takeSurvey and onMinimize.
     */
    private Survey survey;

    /**
     * Creates a new instance of {@link WelcomeFragment}.
     *
     * @return a new instance of the fragment
     */
    public static WelcomeFragment newInstance(Survey survey) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(StringLookup.get(11481), survey);

        WelcomeFragment fragment = new WelcomeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Each text uses the host app's custom placeholder when one is set, otherwise the bundled
     * string resource.
     */
    private void setupTexts() {
        titleText.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_TITLE, getString(R.string.instabug_survey_welcome_feedback)));
        subtitleText.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_SUBTITLE, getString(R.string.instabug_survey_welcome_feedback_msg)));
        takeSurveyButton.setText(PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_BUTTON, getString(R.string.instabug_survey_welcome_button)));
    }

    @Override
    public void hidePoweredBy() {
        // Hides the footer through rootView, while showPoweredBy looks it up with findViewById.
        rootView.findViewById(R.id.instabug_pbi_container).setVisibility(View.GONE);
    }

    @Override
    public void showPoweredBy() {
        findViewById(R.id.instabug_pbi_container).setVisibility(View.VISIBLE);
        TextView pbiTextView = findViewById(R.id.text_view_pb);
        ImageView imageView = findViewById(R.id.image_instabug_logo);
        // In the dark theme, the logo is tinted with a parsed color and the text is white. In
        // other themes, both the logo and the text use the survey's pbi color resource.
        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
            imageView.setImageResource(R.drawable.ic_instabug_logo);
            imageView.setColorFilter(Color.parseColor(StringLookup.get(11482)), PorterDuff.Mode.SRC_ATOP);
            pbiTextView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            imageView.setImageResource(R.drawable.ic_instabug_logo);
            imageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.instabug_survey_pbi_color), PorterDuff.Mode.SRC_ATOP);
            pbiTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.instabug_survey_pbi_color));
        }
    }

    /**
     * Taps on the card are deliberately ignored; only resize gestures and the buttons do anything.
     */
    @Override
    public void onTap() {
    }

    public void onCloseClicked() {
        // Closing does not dismiss the survey; it minimizes it the same way a resize gesture does.
        onMinimize();
    }

    @Override
    public void onMinimize() {
        ((SurveyActivity) getActivity()).minimizeSurvey(this.survey);
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_survey_fragment_welcome_dialog;
    }

    /**
     * Removes whatever fragment sits in the container, using 0,0 custom animations so there is no
     * exit animation. It then navigates to the survey. If the container is empty, it skips the
     * removal but still navigates.
     */
    public void takeSurvey() {
        // Remove the welcome screen without animation
        Fragment welcomeFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
        if (welcomeFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).remove(welcomeFragment).commit();
        }

        SurveyNavigator.navigateToSurvey(getFragmentManager(), this.survey);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {


        takeSurveyButton = findViewById(R.id.ib_welcome_survey_take_survey);
        closeButton = findViewById(R.id.survey_partial_close_btn);
        containerLayout = findViewById(R.id.instabug_dialog_survey_container);
        titleText = findViewById(R.id.ib_welcome_survey_title);
        subtitleText = findViewById(R.id.ib_welcome_survey_text);

        // Every touch on the container goes to onTouch, which forwards it to the resizer.
        containerLayout.setOnTouchListener(this);
        takeSurveyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The button text is fixed to white because the button background is filled with the
        // primary color on the next line.
        takeSurveyButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        DrawableUtils.setColor(takeSurveyButton, Instabug.getPrimaryColor());
        setupTexts();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_welcome_survey_take_survey) {
            takeSurvey();
        } else if (id == R.id.survey_partial_close_btn) {
            onCloseClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments are present; a fragment built without newInstance would have none.
        survey = (Survey) getArguments().getSerializable(StringLookup.get(11483));
        presenter = new WelcomePresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fits the title's text size on every resume, after the views and texts from initViews
        // exist.
        TextSizeAdjuster.adjustTextSize(titleText);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Both flags are passed as true, and this fragment receives the resulting onTap and
        // onMinimize callbacks. Returning true consumes every touch, so the container's children
        // behind it get none.
        PanelResizer.dispatchTouchWithFlags(view, motionEvent, true, true, this);
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter created in onCreate picks the footer state once the view exists.
        presenter.updatePoweredBy();
    }
}

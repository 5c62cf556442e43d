/*
 * Shows a survey as a non-swipeable pager of question pages that are moved only by the submit and
 * close buttons. The presenter calls setupSurvey from onViewCreated to build the pages. Child
 * pages report answers through the listener callbacks, which write them into the shared Survey and
 * set the submit button's state. Most moves are posted on the pager as small runnables with 100 to
 * 300 ms delays, and these reach back into this fragment through its static accessors. currentPage
 * stays -1 until setup, follows each page selection, and is saved and restored with instance
 * state.
 */
package com.instabug.survey.ui.question;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.ui.custom.InstabugViewPager;
import com.instabug.library.ui.custom.MaterialMenuDrawable;
import com.instabug.library.util.DisplayUtils;
import com.instabug.library.util.DrawableUtils;
import com.instabug.library.util.LocaleHelper;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.library.util.KeyboardUtils;
import com.instabug.survey.trigger.PoweredByUtils;
import com.instabug.survey.trigger.RatingUtils;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyHost;
import com.instabug.survey.ui.ViewAnimationUtils;
import com.instabug.survey.ui.question.pager.QuestionPagerAdapter;
import com.instabug.survey.ui.question.mcq.McqSurveyFragment;
import com.instabug.survey.ui.question.nps.NpsSurveyFragment;
import com.instabug.survey.ui.rateus.RateUsFragment;
import com.instabug.survey.ui.rating.RatingFragment;
import com.instabug.survey.ui.text.TextSurveyFragment;

import java.util.ArrayList;
import java.util.List;

import strings.StringLookup;

public class SurveyFragment extends InstabugBaseFragment<SurveyPresenterImpl> implements SurveyView, View.OnClickListener, SurveyAnswerListener {

    @VisibleForTesting
    public Survey survey;
    private SurveyHost surveyHost;
    private Button submitButton;
    private InstabugViewPager viewPager;
    private ImageView closeButton;
    private ProgressBar progressBar;
    /**
     * Time of the last accepted close-button click; further clicks within 1000 ms are ignored.
     */
    private long lastClickTime;
    private MaterialMenuDrawable menuDrawable;
    /**
     * -1 means setupSurvey has not run yet; restoreState skips restoring when it reads that value
     * back.
     */
    private int currentPage = -1;
    private String pageStateKey = StringLookup.lookup(2619);
    private QuestionPagerAdapter pagerAdapter;
    /**
     * One-shot flag from the arguments; PageSelectRunnable clears it after focusing a store rating
     * survey's text input.
     */
    private boolean storeRatingFlag = false;

    /**
     * Pages built by createFragments, indexed by page position; goBackIfNotNps reads it with
     * currentPage.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * Creates a new instance of the {@link SurveyFragment} class.
     *
     * @param survey the survey to be used in the fragment
     * @return a new instance of the {@link SurveyFragment} class
     */
    public static SurveyFragment newInstance(Survey survey, boolean storeRatingFlag) {
        Bundle args = new Bundle();
        args.putSerializable(StringLookup.lookup(2620), survey);
        args.putBoolean(StringLookup.lookup(2621), storeRatingFlag);
        SurveyFragment fragment = new SurveyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // accessors used by the helper classes of this package
    public static int getCurrentPage(SurveyFragment surveyFragment) {
        return surveyFragment.currentPage;
    }

    public static int setCurrentPage(SurveyFragment surveyFragment, int page) {
        surveyFragment.currentPage = page;
        return page;
    }

    public static QuestionPagerAdapter getAdapter(SurveyFragment surveyFragment) {
        return surveyFragment.pagerAdapter;
    }

    /**
     * Unlike the other accessors, this one schedules work: a PageSelectRunnable that runs 100 ms
     * later.
     */
    public static void scrollToPage(SurveyFragment surveyFragment, int pageNumber) {
        surveyFragment.scrollToPageDelayed(pageNumber);
    }

    public static boolean getStoreRatingFlag(SurveyFragment surveyFragment) {
        return surveyFragment.storeRatingFlag;
    }

    public static boolean setStoreRatingFlag(SurveyFragment surveyFragment, boolean flag) {
        surveyFragment.storeRatingFlag = flag;
        return flag;
    }

    public static InstabugViewPager getViewPager(SurveyFragment surveyFragment) {
        return surveyFragment.viewPager;
    }

    @Override
    public void setupSurvey(Survey survey) {
        // Builds one page per supported question, plus a trailing rate-us page for NPS surveys,
        // and binds them to a new adapter.
        fragments = createFragments(survey);
        pagerAdapter = new QuestionPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(0);

        viewPager.setAdapter(pagerAdapter);

        // set progress
        if (survey.getQuestions().size() > 1 && survey.getType() != 2) {
            submitButton.setText(R.string.instabug_str_survey_next);
            // Starts the progress bar at page 0: with 4 questions the max is 400 and the bar
            // animates to 100, a quarter full.
            animateProgress(0, survey.getQuestions());

            // Page-change tracking, and with it progress and label updates, is wired only when the
            // progress bar is shown.
            viewPager.addOnPageChangeListener(new PageChangeListener(this, survey));
        } else {
            // hide the progress bar if there is only one question or the survey is of type 2
            progressBar.setVisibility(View.GONE);
        }

        // From here on currentPage is no longer -1, which restoreState uses to tell that setup
        // ran.
        currentPage = 0;
        // Submit starts disabled unless the survey is type 2 or its first question already holds a
        // non-empty answer.
        if (survey.getType() != 2 && (survey.getQuestions().get(0).getAnswer() == null || survey.getQuestions().get(0).getAnswer().isEmpty())) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    /**
     * Maps a question id to its list position. An unknown id, or a missing or empty list, yields
     * 0, so callers then write into the first question.
     */
    private int findQuestionIndex(long questionId) {
        if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
            for (int i = 0; i < survey.getQuestions().size(); i++) {
                if (survey.getQuestions().get(i).getId() == questionId) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void hideBranding() {
        PoweredByUtils.hidePoweredBy(getView());
    }

    @Override
    public void showBranding() {

        PoweredByUtils.showPoweredBy(getContext(), getView());

        // Add bottom margin to button so that it does not UI clash with poweredby text.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        int bMargin = DisplayUtils.dpToPx(getResources(), 8);
        layoutParams.bottomMargin = bMargin;
        submitButton.requestLayout();
    }

    @Override
    public void onNumericAnswer(Question newAnswer) {
        // Only answers that parse to 1 or more enable submit and are saved. A null or lower value
        // disables submit without saving, and a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (newAnswer.getAnswer() != null && Integer.parseInt(newAnswer.getAnswer()) >= 1) {
            setSubmitEnabled(true);
            survey.getQuestions().get(findQuestionIndex(newAnswer.getId())).setAnswer(newAnswer.getAnswer());
        } else {
            setSubmitEnabled(false);
        }
    }

    @Override
    public void onTextAnswerChanged(Question newAnswer) {
        // The answer is stored before it is checked, so clearing the text also clears the saved
        // answer.
        survey.getQuestions().get(findQuestionIndex(newAnswer.getId())).setAnswer(newAnswer.getAnswer());
        if (newAnswer.getAnswer() != null && newAnswer.getAnswer().length() > 0) {
            setSubmitEnabled(true);
        } else if (!survey.isNPSSurvey()) {
            // Reached only for non-NPS surveys; an empty answer in an NPS survey leaves the button
            // as it was.
            setSubmitEnabled(false);
        }
    }

    @Override
    public void onOptionAnswer(Question newAnswer) {
        // Any option choice counts as an answer, so submit is enabled without looking at the
        // value.
        survey.getQuestions().get(findQuestionIndex(newAnswer.getId())).setAnswer(newAnswer.getAnswer());
        setSubmitEnabled(true);
    }

    public void setSubmitEnabled(boolean enabled) {
        // Besides the enabled flag, this recolors the button. Enabled uses the primary color with
        // white text. When disabled, the light theme changes only the background, while the dark
        // theme also sets the text color.
        submitButton.setEnabled(enabled);
        if (enabled) {
            DrawableUtils.setColor(submitButton, Instabug.getPrimaryColor());
            submitButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));

        } else {
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                DrawableUtils.setColor(submitButton, ContextCompat.getColor(getActivity(), R.color.survey_btn_disabled_color_light));
            } else {
                submitButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.survey_btn_txt_color_dark));
                DrawableUtils.setColor(submitButton, ContextCompat.getColor(getActivity(), R.color.survey_btn_disabled_color_dark));
            }
        }
    }

    @Override
    public void onAnswerSaved(Question question) {
        this.survey.getQuestions().get(findQuestionIndex(question.getId())).setAnswer(question.getAnswer());
        setSubmitEnabled(true);
    }

    @VisibleForTesting
    public List createFragments(Survey survey) {
        // Pages follow question order: types 1, 0, 2 and 3 become choice, text, rating and NPS
        // pages. Any other type is skipped, after which page positions no longer match question
        // positions.
        List<Fragment> fragments = new ArrayList<>();
        BaseQuestionFragment fragment;
        for (Question question : survey.getQuestions()) {
            if (question.getType() == 1) {
                fragment = McqSurveyFragment.newInstance(question, this);
            } else if (question.getType() == 0) {
                fragment = TextSurveyFragment.newInstance(question, this);
            } else if (question.getType() == 2) {
                fragment = RatingFragment.newInstance(question, this);
            } else if (question.getType() == 3) {
                // hide the progress bar for NPS questions
                progressBar.setVisibility(View.GONE);
                fragment = NpsSurveyFragment.newInstance(question, this);
            } else {
                continue;
            }
            fragments.add(fragment);
        }
        if (survey.isNPSSurvey()) {
            // NPS surveys get one page more than their built question pages, and the rate-us page
            // is always last.
            fragments.add(RateUsFragment.newInstance(survey, this));
        }
        return fragments;
    }

    /**
     * Checks if the current fragment being displayed is not a RateUsFragment,
     * if it is not then the fragment is moved backward else it remains in place.
     */
    public void goBackIfNotNps() {
        // Depends on setupSurvey having filled fragments and set currentPage to a valid index.
        Fragment currentFragment = fragments.get(currentPage);
        if (!(currentFragment instanceof RateUsFragment)) {
            viewPager.scrollBackward(true);
        }
    }

    private void goToPage(int pageNumber) {
        scrollToPageAndAdvance(pageNumber);
    }

    private void handleNextPress(int pageNumber) {
        if (isLastPage()) {
            // On the last page, submit may record a rate event and open the store listing before
            // the host finishes the survey.
            if (survey.isAppStoreRatingEnabled()) {
                survey.addRateEvent();
                RatingUtils.openStoreListing(Instabug.getApplicationContext());
            }
            surveyHost.finishSurvey(survey);
        } else {
            goToPage(pageNumber);
        }
    }

    /**
     * Scrolls the page to the specified page number and then advances the view.
     *
     * @param pageNumber the page number to scroll to
     */
    private void scrollToPageAndAdvance(int pageNumber) {
        scrollToPageDelayed(pageNumber);
        // Two-step move: selection handling for pageNumber runs at 100 ms and the forward scroll
        // at 300 ms. handleNextPress passes the current position here, not the next one.
        viewPager.postDelayed(new DelayedScrollForwardRunnable(this), 300);
    }

    /**
     * Toggles the visibility of the close button based on the specified visibility.
     * If the visibility is {@link View#VISIBLE} and the close button is not visible yet, it is shown with an animation.
     * Otherwise the close button is hidden with an animation.
     *
     * @param visibility the visibility of the close button
     */
    private void toggleCloseButton(int visibility) {
        if (visibility == View.VISIBLE && closeButton.getVisibility() != View.VISIBLE) {
            ViewAnimationUtils.fadeIn(closeButton);
        } else {
            ViewAnimationUtils.fadeOut(closeButton);
        }
    }

    private void showRatingCta() {
        closeButton.setVisibility(View.INVISIBLE);
        // The rate-us call to action appears only when store rating is enabled and SurveyStore
        // reports pending; otherwise the button is hidden and the survey finishes at once.
        if (survey.isAppStoreRatingEnabled() && SurveyStore.isPending()) {
            if (survey.getRatingCTATitle() != null) {
                submitButton.setText(survey.getRatingCTATitle());
            } else {
                submitButton.setText(R.string.surveys_nps_btn_rate_us);
            }
        } else {
            submitButton.setVisibility(View.INVISIBLE);
            surveyHost.finishSurvey(survey);
        }
    }

    /**
     * Navigates the view to the next question.
     */
    public void handleNextNavigation() {
        if (survey.isNPSSurvey()) {
            // for RTL support
            if (LocaleHelper.isRTL(getContext())) {
                // In RTL, NPS forward navigation only moves from page 1 to page 0, which fits the
                // pager being rotated.
                if (currentPage == 1) {
                    viewPager.setCurrentItem(0, true);
                }
            } else {
                moveForwardIfAnswered();
            }
        } else {
            // For non-NPS surveys, ScrollBackwardIfRtlRunnable chooses the direction 200 ms later.
            viewPager.postDelayed(new ScrollBackwardIfRtlRunnable(this), 200);
        }
    }

    /**
     * Navigates the view to the previous question.
     */
    public void handleBackNavigation() {
        if (survey.isNPSSurvey()) {
            // for RTL support
            if (LocaleHelper.isRTL(getContext())) {
                moveForwardIfAnswered();
            } else if (viewPager.getCurrentItem() != 2) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                closeButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // For non-NPS surveys, ScrollBackwardRunnable chooses the direction 300 ms later.
            viewPager.postDelayed(new ScrollBackwardRunnable(this), 300);
        }
    }

    private void handlePrevNavigation() {
        // Close on the first page asks the host to show rate-us instead of moving.
        if (isFirstPage()) {
            surveyHost.showRateUs(survey);
        } else if (survey.isNPSSurvey() && survey.hasPositiveNpsAnswer()) {
            // A positive NPS answer skips two pages back when the adapter has more than two pages;
            // on page 2 of 3 this lands on page 0. With two pages it goes back one.
            viewPager.setCurrentItem(viewPager.getAdapter().getCount() > 2 ? viewPager.getCurrentItem() - 2 : viewPager.getCurrentItem() - 1);
        } else {
            viewPager.scrollBackward(true);
        }
    }

    private void finishSurvey() {
        //Hide keyboard
        KeyboardUtils.hideKeyboard(getActivity());
        hideControls();
        surveyHost.finishSurvey(survey);
    }

    @Override
    public int getLayout() {
        return R.layout.instabug_dialog_survey;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Back presses reaching the root view are swallowed; onViewCreated makes the view
        // focusable so it can receive them.
        rootView.setOnKeyListener(new BackKeyListener(this));
        submitButton = rootView.findViewById(R.id.instabug_btn_submit);
        submitButton.setOnClickListener(this);

        viewPager = findViewById(R.id.instabug_survey_pager);
        // Swiping is off, so every page change comes from the buttons or the posted runnables.
        viewPager.setSwipeable(false);
        // load as much offscreen page as possible
        viewPager.setOffscreenPageLimit(survey.getQuestions().size());
        closeButton = findViewById(R.id.instabug_ic_survey_close);
        menuDrawable = new MaterialMenuDrawable(getActivity(), ContextCompat.getColor(getActivity(), android.R.color.white), MaterialMenuDrawable.Stroke.THIN);
        closeButton.setImageDrawable(menuDrawable.getCurrent());
        closeButton.setOnClickListener(this);
        // Close starts hidden; page-selection updates show it once the user is past the first
        // page.
        closeButton.setVisibility(View.INVISIBLE);


        if (LocaleHelper.isRTL(getContext())) {
            // used for rtl support
            menuDrawable.setRTLEnabled(true);
            // The pager is mirrored for RTL, and the navigation helpers check isRTL to pick the
            // scroll direction against this mirrored pager.
            viewPager.setRotation(180);
        }

        menuDrawable.setIconState(MaterialMenuDrawable.IconState.ARROW);

        progressBar = findViewById(R.id.survey_step_progressbar);
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();

        if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
            layerDrawable.setDrawableByLayerId(android.R.id.background, getResources().getDrawable(R.drawable.survey_progressbar_background_light));
        } else {
            layerDrawable.setDrawableByLayerId(android.R.id.background, getResources().getDrawable(R.drawable.survey_progressbar_background_dark));
        }
        layerDrawable.getDrawable(1).setColorFilter(Instabug.getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(layerDrawable);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host is set only when attached to SurveyActivity; onDetach clears it again.
        if (getActivity() instanceof SurveyActivity) {
            try {
                surveyHost = (SurveyHost) getActivity();
            } catch (Exception e) {
                throw new RuntimeException(StringLookup.lookup(2625));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.instabug_btn_submit) {
            onSubmitClicked(v);
        } else if (id == R.id.instabug_ic_survey_close) {
            // Ignores close clicks that come within 1000 ms of the last accepted one, so a double
            // tap moves back only once.
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                handlePrevNavigation();
            }
        }
    }

    private void onSubmitClicked(View v) {

        int currentPosition = viewPager.getCurrentItem();
        // Finds the visible page's fragment by a tag built from the pager id and the current
        // position.
        Fragment activeFragment = getChildFragmentManager().findFragmentByTag(StringLookup.lookup(2622) + R.id.instabug_survey_pager + StringLookup.lookup(2623) + currentPosition);

        // handle on submit
        String activeFragmentTag = null;

        // NPS surveys only advance or finish here. activeFragmentTag stays null for them, so the
        // finish check at the end never fires on this path.
        if (survey.isNPSSurvey()) {
            handleNextPress(currentPosition);
        } else {
            // activeFragmentTag holds the page's answer string, not a tag, and stays null when no
            // page fragment is found.
            if(activeFragment != null)
                activeFragmentTag = ((BaseQuestionFragment) activeFragment).getAnswer();

            // With no answer, a non-store-rating survey returns here and the click does nothing. A
            // store rating survey continues without saving or finishing.
            if(activeFragmentTag ==null){
                // no answer is selected
                if(checkNpsAndClose() && !survey.isStoreRatingSurvey())
                    return;
            }
            else{
                // take the user forward
                scrollToPageDelayed(currentPosition + 1);
                // The next page's selection handling runs at 100 ms and the pager scrolls at 300
                // ms.
                viewPager.postDelayed(new ScrollForwardRunnable(this), 300);
            }

            // The size check keeps the write inside the question list when the position is past
            // the last question.
            if (!survey.isStoreRatingSurvey() && survey.getQuestions().size() > currentPosition) {
                survey.getQuestions().get(currentPosition).setAnswer(activeFragmentTag);
            }
        }

        // Finishes once an answer is submitted on the last page or beyond, after the forward
        // scroll has been scheduled.
        if(activeFragmentTag != null && currentPosition >= pagerAdapter.getCount() - 1) {
            finishSurvey();
        }
    }

    private boolean checkNpsAndClose() {
        // Returns true, meaning carry on, for non-NPS surveys; for NPS surveys it closes the
        // survey and returns false.
        if(!survey.isNPSSurvey())
            return true;

        hideControls();
        surveyHost.finishSurvey(survey);
        return false;
    }

    private void hideControls() {
        progressBar.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it the answered survey, across configuration
        // changes.
        setRetainInstance(true);
        survey = (Survey) getArguments().getSerializable(StringLookup.lookup(2626));
        storeRatingFlag = getArguments().getBoolean(StringLookup.lookup(2627));
        // The presenter is built after the survey is read, because showSurvey hands that same
        // survey back to setupSurvey.
        presenter = new SurveyPresenterImpl(this, survey);
    }

    @Override
    public void onDetach() {
        surveyHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules selection handling again for the visible page, so focus or keyboard state is
        // reapplied on resume.
        scrollToPageDelayed(viewPager.getCurrentItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A saved -1 tells restoreState that setup had not run.
        outState.putInt(pageStateKey, currentPage);
        super.onSaveInstanceState(outState);
    }

    private boolean isFirstPage() {
        return viewPager.getCurrentItem() == 0;
    }

    private boolean isLastPage() {
        // Compares against the adapter's count, so for NPS surveys the trailing rate-us page
        // counts as the last page.
        return viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
    }

    private void moveForwardIfAnswered() {
        // Both branches need the first question answered. From currentPage 0 the first branch
        // advances one page and relabels submit; the second moves to page 1 and shows close.
        if (currentPage == 0 && survey.getQuestions().get(0).getAnswer() != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            submitButton.setText(R.string.instabug_str_action_submit);
        } else if (viewPager.getCurrentItem() < 1 && survey.getQuestions().get(0).getAnswer() != null) {
            viewPager.setCurrentItem(1, true);
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the view to the specified page after a delay.
     *
     * @param pageNumber the page number to scroll to
     */
    private void scrollToPageDelayed(final int pageNumber) {
        // PageSelectRunnable then focuses a text answer, or hides the keyboard, for that page.
        viewPager.postDelayed(new PageSelectRunnable(this, pageNumber), 100);
    }

    /**
     * Called when a new page is selected in the ViewPager
     *
     * @param page  The position of the page that is now selected
     * @param survey The survey used to set data in the UI
     */

    public void updateButtonState(int page, Survey survey) {
        // Progress is refreshed for every survey type before labels and submit state are chosen.
        animateProgress(page, survey.getQuestions());
        if (!survey.isNPSSurvey()) {
            if (isFirstPage()) {
                toggleCloseButton(View.INVISIBLE);
                submitButton.setText(R.string.instabug_str_survey_next);
            } else if (isLastPage()) {
                closeButton.setVisibility(View.VISIBLE);
                submitButton.setText(R.string.instabug_str_action_submit);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                submitButton.setText(R.string.instabug_str_survey_next);
            }

            // The page index is used as a question index, so submit reflects whether that page's
            // question already has a non-empty answer.
            if (survey.getQuestions().get(page).getAnswer() == null ||
                    survey.getQuestions().get(page).getAnswer().isEmpty()) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        } else if (survey.isNPSSurvey()) {
            if (isLastPage()) {
                // On the last page of an NPS survey, submit becomes the rating call to action or
                // the survey finishes.
                showRatingCta();
                toggleCloseButton(View.INVISIBLE);
            } else if (isFirstPage()) {
                closeButton.setVisibility(View.INVISIBLE);
                submitButton.setText(R.string.instabug_str_next);
            } else {
                toggleCloseButton(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(R.string.instabug_str_action_submit);
                // Middle NPS pages always allow submit, whatever the answer.
                setSubmitEnabled(true);
            }
        }
    }

    /**
     * Animates the progress bar to the given page using the objectAnimator api
     *
     * @param page to start animation
     */
    @VisibleForTesting
    public void animateProgress(int page, List<Question> questions) {
        // Each question is worth 100 units, so index 2 of 5 questions targets 300 of a 500 max.
        // The animation starts from the bar's current value and can run backward as well as
        // forward.
        progressBar.setMax(questions.size() * 100);
        ObjectAnimator progress = ObjectAnimator.ofInt(progressBar, StringLookup.lookup(2624), progressBar.getProgress(), (page + 1) * 100);
        progress.setDuration(200);
        progress.setInterpolator(new DecelerateInterpolator());
        progress.start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the root view hold focus in touch mode so BackKeyListener receives key events.
        view.setFocusableInTouchMode(true);
        presenter.updateBrandingView();
        // Order matters: showSurvey builds the pager through setupSurvey, and only after that can
        // restoreState read the pager position and answers.
        presenter.showSurvey();
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved -1 means setup had not run, so nothing is restored and submit keeps its
            // current state.
            if (savedInstanceState.getInt(pageStateKey) == -1) return;
            else currentPage = savedInstanceState.getInt(pageStateKey);
        } else {
            // Without saved state, the pager's current item becomes current; after setup that is
            // 0.
            currentPage = viewPager.getCurrentItem();
        }

        // For type 2 surveys, hasAnswerAt checks index 2 whatever currentPage is.
        setSubmitEnabled(presenter.hasAnswerAt(survey, currentPage));
    }
}

/*
 * Places each question page beside a paged SurveyFragment and checks that answering on the page
 * sets the answer in the pager's survey and updates its submit button. setUp starts SurveyActivity
 * with a store-rating survey without making it visible, then replaces its container with a pager
 * for a four-question survey, capped at STARTED. Pages are built from a second copy of the same
 * JSON, so an answer found in the pager's survey shows it passed through the pager and not through
 * a shared object.
 */
package com.instabug.survey.ui.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.instabug.survey.ui.SurveyActivityTest.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyActivityTest;
import com.instabug.survey.ui.question.mcq.McqSurveyFragment;
import com.instabug.survey.ui.question.nps.NpsSurveyFragment;
import com.instabug.survey.ui.rating.RatingFragment;
import com.instabug.survey.ui.text.AddWatcherRunnable;
import com.instabug.survey.ui.text.TextSurveyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import strings.StringLookup;

/**
 * Each question kind's page reports its answer, and the paged survey keeps it and lets the user go
 * on. The pages are shown beside the pager (their arguments completed under the keys they read),
 * since the pager's own pages read theirs under hidden keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyFragmentTest {

    /**
     * Four questions, ids 11 to 14, with types 1, 0, 2 and 3.
     */
    private static final String SURVEY = "{\"id\":9,\"type\":0,\"questions\":["
            + "{\"id\":11,\"type\":1,\"title\":\"Pick one\",\"options\":[\"A\",\"B\"]},"
            + "{\"id\":12,\"type\":0,\"title\":\"Why?\"},"
            + "{\"id\":13,\"type\":2,\"title\":\"Stars?\"},"
            + "{\"id\":14,\"type\":3,\"title\":\"Recommend us?\"}]}";

    private FragmentManager fragments;
    private Survey survey;
    private SurveyFragment pager;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra(StringLookup.lookup(16047), survey(SurveyActivityTest.STORE_RATING));
        // not made visible, so the pager lays out no pages of its own
        SurveyActivity activity = Robolectric.buildActivity(SurveyActivity.class, intent).create().start().resume().get();
        fragments = activity.getSupportFragmentManager();
        survey = survey(SURVEY);
        Bundle args = new Bundle();
        args.putSerializable(StringLookup.lookup(2626), survey);
        pager = new SurveyFragment();
        pager.setArguments(args);
        // commitNow applies the replace at once, and setMaxLifecycle keeps the pager from going
        // past STARTED.
        fragments.beginTransaction().replace(R.id.instabug_fragment_container, pager)
                .setMaxLifecycle(pager, Lifecycle.State.STARTED).commitNow();
    }

    /**
     * key is the lookup number for the argument that page kind reads. Pages are added to
     * android.R.id.content, not the pager's container, so the pager stays in place.
     */
    private void show(Fragment page, int key, Question question) {
        page.getArguments().putSerializable(StringLookup.lookup(key), question);
        fragments.beginTransaction().add(android.R.id.content, page).commitNow();
    }

    private boolean submitEnabled() {
        return pager.getView().findViewById(R.id.instabug_btn_submit).isEnabled();
    }

    @Test
    public void eachQuestionKindIsAnswered() throws Exception {
        // Submit starts disabled, with nothing answered.
        assertFalse(submitEnabled());
        Survey pages = survey(SURVEY);

        Question mcq = pages.getQuestions().get(0);
        McqSurveyFragment mcqPage = McqSurveyFragment.newInstance(mcq, pager);
        show(mcqPage, 13451, mcq);
        // Adapter position 1 is option B.
        mcqPage.adapter.getView(1, null, mcqPage.gridView).findViewById(R.id.survey_optional_answer_textview).performClick();
        assertEquals("B", survey.getQuestions().get(0).getAnswer());
        assertTrue(submitEnabled());

        Question text = pages.getQuestions().get(1);
        TextSurveyFragment textPage = TextSurveyFragment.newInstance(text, pager);
        show(textPage, 8333, text);
        // the page is not on a window, so its delayed watcher is run here
        new AddWatcherRunnable(textPage).run();
        textPage.answerInput.setText("Quick to use");
        assertEquals("Quick to use", survey.getQuestions().get(1).getAnswer());
        // Clearing the text disables submit again.
        textPage.answerInput.setText("");
        assertFalse(submitEnabled());

        Question stars = pages.getQuestions().get(2);
        // No listener is passed, so the answer is checked on this question object and not on the
        // pager's survey.
        RatingFragment ratingPage = RatingFragment.newInstance(stars, null);
        show(ratingPage, 1398, stars);
        ((ViewGroup) ratingPage.ratingBar).getChildAt(3).performClick();
        assertEquals(4f, ratingPage.ratingBar.getRating(), 0f);
        assertEquals(4 + StringLookup.get(1396), stars.getAnswer());

        Question nps = pages.getQuestions().get(3);
        NpsSurveyFragment npsPage = NpsSurveyFragment.newInstance(nps, pager);
        show(npsPage, 20852, nps);
        ((ViewGroup) npsPage.getView().findViewById(R.id.instabug_survey_nps_layout)).getChildAt(9).performClick();
        assertEquals("9", survey.getQuestions().get(3).getAnswer());
        assertTrue(submitEnabled());
    }
}

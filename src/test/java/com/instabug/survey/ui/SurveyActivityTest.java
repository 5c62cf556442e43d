/*
 * Drives SurveyActivity under Robolectric through its screens: the store-rating popup, the welcome
 * page, and a collapsed first question that is swiped closed or dragged open. start puts the
 * survey in the activity intent and sets the activity up. shown returns the fragment in the
 * container. click presses a button on the latest dialog and drains the main looper so its effects
 * land. Several tests place screens themselves through SurveyNavigator after completing fragment
 * arguments, and tearDown clears the base URL, pending flag and dismiss callback kept in
 * singletons between tests.
 */
package com.instabug.survey.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.library.settings.SettingsManager;
import com.instabug.survey.OnDismissCallback;
import com.instabug.survey.R;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.model.Interaction;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.survey.ui.popup.SurveyFragment;
import com.instabug.survey.ui.question.mcq.McqSurveyFragment;
import com.instabug.survey.ui.question.mcq.fade.FadeMcqSurveyFragment;
import com.instabug.survey.ui.thanks.ThanksFragment;
import com.instabug.survey.ui.welcome.WelcomeFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.ToolkitServer;
import testing.Wait;

import strings.StringLookup;

/**
 * The survey screens as SurveyActivity shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    /**
     * Store-rating survey, id 7: two choice questions, then a text question.
     */
    public static final String STORE_RATING = "{\"id\":7,\"type\":2,\"questions\":["
            + "{\"id\":1,\"type\":1,\"title\":\"Enjoying the app?\",\"options\":[\"Yes\",\"No\"]},"
            + "{\"id\":2,\"type\":1,\"title\":\"Rate us?\",\"options\":[\"Rate\",\"Later\"]},"
            + "{\"id\":3,\"type\":0,\"title\":\"Tell us more\"}]}";
    /**
     * Custom survey, id 8, with one two-option choice question.
     */
    static final String CUSTOM = "{\"id\":8,\"type\":0,\"questions\":["
            + "{\"id\":11,\"type\":1,\"title\":\"Pick one\",\"options\":[\"A\",\"B\"]}]}";

    /**
     * Wraps one survey object in a surveys array and returns the first parsed entry.
     */
    public static Survey survey(String json) throws Exception {
        return Survey.fromJson(new JSONObject("{\"surveys\":[" + json + "]}")).get(0);
    }

    static SurveyActivity start(Survey survey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra(StringLookup.lookup(16047), survey);
        return Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
    }

    /**
     * Idling the main looper runs the posted work, so the next dialog or state change is visible
     * before the caller asserts.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(SurveyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
    }

    @After
    public void tearDown() {
        SettingsManager.getInstance().setBaseUrl(null);
        SurveyStore.setPending(false);
        SurveyStore.setDismissCallback(null);
    }

    @Test
    public void storeRatingPopupRatesSubmitsAndThanks() throws Exception {
        ToolkitServer server = new ToolkitServer();
        // Points the base URL at the local server so the submitted response is recorded there;
        // tearDown resets it.
        SettingsManager.getInstance().setBaseUrl(server.start());
        // Pending is set so that, as the following comment says, "Rate us?" follows the first Yes.
        SurveyStore.setPending(true);
        Survey survey = survey(STORE_RATING);
        SurveyActivity activity = start(survey);
        assertTrue(shown(activity) instanceof SurveyFragment);

        // "Enjoying the app?" -> Yes; the store is pending, so "Rate us?" follows -> Rate
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Yes", survey.getQuestions().get(0).getAnswer());
        assertEquals("Rate", survey.getQuestions().get(1).getAnswer());
        // The Rate answer starts an activity whose data ends with this package name.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(store.getData().toString().endsWith(activity.getPackageName()));
        assertTrue(SurveysCacheManager.getSurveyById(7).isAnswered());
        // Submission is asynchronous: the cache shows the survey answered at once, but its status
        // turns SUBMITTED only after the request completes, so the status is polled.
        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return SurveysCacheManager.getSurveyById(7).getStatus() == SurveyStatus.SUBMITTED;
            }
        });
        // The server is stopped before its recorded body for this survey's responses path is read;
        // that body must contain the Rate answer.
        server.stop();
        assertEquals(SurveyStatus.SUBMITTED, SurveysCacheManager.getSurveyById(7).getStatus());
        assertTrue(server.getBody("/surveys/7/responses").contains("Rate"));

        assertTrue(shown(activity) instanceof ThanksFragment);
        TextView title = shown(activity).getView().findViewById(R.id.txt_thanks_title);
        assertEquals(activity.getString(R.string.instabug_store_rating_survey_thanks_title), title.getText().toString());
        // its animations run once, not again on a later layout pass
        title.getViewTreeObserver().dispatchOnGlobalLayout();
        // The first layout pass started the animation. Once it is cleared, a second pass must not
        // attach a new one.
        title.clearAnimation();
        title.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNull(title.getAnimation());
        // After three seconds of looper time the thanks screen has finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeOpensTheSurvey() throws Exception {
        Survey survey = survey(STORE_RATING);
        // Started with the custom survey, which opens on the welcome page with the feedback title.
        // The store-rating survey is used for a welcome page placed by hand below.
        SurveyActivity activity = start(survey(CUSTOM));
        assertTrue(shown(activity) instanceof WelcomeFragment);
        TextView title = shown(activity).getView().findViewById(R.id.ib_welcome_survey_title);
        assertEquals(activity.getString(R.string.instabug_survey_welcome_feedback), title.getText().toString());

        WelcomeFragment welcome = WelcomeFragment.newInstance(survey);
        // The survey is added again under the key the fragment reads, before the fragment is
        // shown.
        welcome.getArguments().putSerializable(StringLookup.get(11483), survey);
        SurveyNavigator.showFragment(activity.getSupportFragmentManager(), welcome, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((Button) welcome.getView().findViewById(R.id.ib_welcome_survey_take_survey)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof SurveyFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheWelcomeMinimizesAndDismisses() throws Exception {
        // An array, so the anonymous callback can set the flag.
        final boolean[] dismissed = new boolean[1];
        SurveyStore.setDismissCallback(new OnDismissCallback() {
            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        });
        Survey survey = survey(CUSTOM);
        SurveyActivity activity = start(survey);
        WelcomeFragment welcome = WelcomeFragment.newInstance(survey);
        welcome.getArguments().putSerializable(StringLookup.get(11483), survey);
        SurveyNavigator.showFragment(activity.getSupportFragmentManager(), welcome, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Closing marks the survey cancelled with a dismiss time, stores it as id 8 in the cache,
        // calls the dismiss callback and finishes the activity.
        welcome.getView().findViewById(R.id.survey_partial_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(survey.isCancelled());
        assertTrue(survey.getDismissedAt() > 0);
        assertTrue(SurveysCacheManager.getSurveyById(8).isCancelled());
        assertTrue(dismissed[0]);
        assertTrue(activity.isFinishing());
    }

    /**
     * Shows the survey's first question collapsed and returns it.
     */
    private static FadeMcqSurveyFragment collapsed(SurveyActivity activity, Survey survey) {
        // touches hide the keyboard through a service named by a hidden string: that name is given
        // the input method manager
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext()))
                .setSystemService(StringLookup.get(4923), activity.getSystemService(InputMethodManager.class));
        // the collapsed entry, its arguments completed under the keys it reads
        FadeMcqSurveyFragment collapsed = FadeMcqSurveyFragment.newInstance(survey);
        // The survey and its first question are stored under the two keys the fragment reads.
        collapsed.getArguments().putSerializable(StringLookup.lookup(15683), survey);
        collapsed.getArguments().putSerializable(StringLookup.lookup(13451), survey.getQuestions().get(0));
        SurveyNavigator.showFragment(activity.getSupportFragmentManager(), collapsed, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return collapsed;
    }

    @Test
    public void swipingTheCollapsedQuestionDownDismissesOnce() throws Exception {
        Survey survey = survey(CUSTOM);
        SurveyActivity activity = start(survey);
        FadeMcqSurveyFragment collapsed = collapsed(activity, survey);

        // one quick swipe down over the panel: down, eight moves, up
        View panel = collapsed.getView().findViewById(R.id.instabug_survey_dialog_container);
        // Ten events 5 ms apart at x 100, with y going from 20 to 380 in steps of 40: a fast
        // 360-pixel swipe down.
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            collapsed.onTouch(panel, MotionEvent.obtain(start, start + 5 * i, action, 100, 20 + 40 * i, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The collapsed fragment stays in the container while the activity finishes, and exactly
        // one dismiss event is recorded for the whole swipe.
        assertSame(collapsed, shown(activity));
        assertTrue(activity.isFinishing());
        int dismissals = 0;
        for (Interaction event : survey.getSurveyEvents()) {
            dismissals += event.getType() == Interaction.ActionType.DISMISS ? 1 : 0;
        }
        assertEquals(1, dismissals);
    }

    @Test
    public void draggingTheCollapsedQuestionUpOpensItOnce() throws Exception {
        final Survey survey = survey(CUSTOM);
        SurveyActivity activity = start(survey);
        FadeMcqSurveyFragment collapsed = collapsed(activity, survey);
        // Counts how many times the opened survey fragment is attached.
        final int[] opened = new int[1];
        // Registered recursively (true), so child fragments such as the question page are reported
        // too.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
                // the opened survey and its page, their arguments completed under the keys they read
                if (f instanceof com.instabug.survey.ui.question.SurveyFragment) {
                    opened[0]++;
                    f.getArguments().putSerializable(StringLookup.lookup(2626), survey);
                } else if (f instanceof McqSurveyFragment) {
                    f.getArguments().putSerializable(StringLookup.lookup(13451), survey.getQuestions().get(0));
                }
            }
        }, true);

        // one slow drag up over the panel past twice its height: down, six moves, up
        View panel = collapsed.getView().findViewById(R.id.instabug_survey_dialog_container);
        // A quarter of the parent's height plus one. For example, a height of 400 gives 101, so y
        // goes from 1000 down to 293 over 700 ms.
        int step = ((View) panel.getParent()).getLayoutParams().height / 4 + 1;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 7; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            collapsed.onTouch(panel, MotionEvent.obtain(start, start + 100 * i, action, 100, 1000 - step * i, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The whole drag opens the survey once, not once per move.
        assertEquals(1, opened[0]);
    }
}

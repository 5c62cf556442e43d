/*
 * Tests how the trigger picks the next survey from the cache and how a logged user event queues a
 * survey to show. The survey helper builds a survey from JSON with the ANY_OF operator and an
 * optional OS_VERSION/GREATER rule, then caches it. Any later change to that survey is seen only
 * after it is cached again. The trigger is built for app version 1.0 and a user string, and
 * reports surveys to a listener that collects them in two lists.
 */
package com.instabug.survey.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.instabug.library.logging.InstabugUserEventLogger;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.SurveyRunnable;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.display.model.SurveyOption;
import com.instabug.survey.models.Survey;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import strings.StringLookup;

/**
 * Picking the survey to show from the cache: targeting rules, timing, dismiss rules and events.
 * Rule keys and operators are built with the lookups the trigger reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTriggerTest {

    /**
     * Numbers passed to the string lookup to build rule keys and operators; they carry meaning
     * only through that lookup.
     */
    private static final int OS_VERSION = 3951;
    private static final int GREATER = 3926;
    private static final int ANY_OF = 3978;

    /**
     * Filled by the listener callbacks, so tests can read what the trigger reported and in what
     * order.
     */
    private final List<Survey> ready = new ArrayList<>();
    private final List<Survey> triggered = new ArrayList<>();
    private final SurveyTrigger trigger = new SurveyTrigger(new SurveyListener() {
        @Override
        public void onSurveyReady(Survey survey) {
            ready.add(survey);
        }

        @Override
        public void onSurveyTriggered(Survey survey) {
            triggered.add(survey);
        }
    }, "1.0", "user");

    private static Survey survey(long id, String event, String osAbove) throws Exception {
        JSONObject json = new JSONObject().put("id", id).put("type", 0)
                .put("conditions_operator", StringLookup.lookup(ANY_OF)).put("trigger_event", event)
                .put("questions", new JSONArray("[{\"id\":1,\"type\":0,\"title\":\"Why?\"}]"));
        Survey survey = Survey.fromJson(new JSONObject().put("surveys", new JSONArray().put(json))).get(0);
        // With null no rule is added. Otherwise the rule is compared with osAbove; the tests
        // expect "99" to fail and "20" to pass on the test runtime.
        if (osAbove != null) {
            survey.getTargetAudiences().add(new SurveyOption().setName(StringLookup.lookup(OS_VERSION))
                    .setLabel(StringLookup.lookup(GREATER)).setValue(osAbove));
        }
        // Cached here, so callers that change the survey afterwards must update the cache again.
        SurveysCacheManager.update(survey);
        return survey;
    }

    @Test
    public void nextSurveyFollowsTargetingAndTiming() throws Exception {
        // Of four surveys only id 2 is eligible: 1 fails its OS rule, 3 is paused, and 4 already
        // has a show event.
        survey(1, null, "99");
        survey(2, null, "20");
        Survey paused = survey(3, null, null);
        paused.setPaused(true);
        SurveysCacheManager.update(paused);
        Survey justShown = survey(4, null, null);
        justShown.addShowEvent();
        SurveysCacheManager.update(justShown);

        assertEquals(2, trigger.getNextSurvey().getId());
        // showNextSurvey passes the same survey to onSurveyReady.
        trigger.showNextSurvey();
        assertEquals(2, ready.get(0).getId());
    }

    @Test
    public void dismissRulesWaitForTheSessionLimit() throws Exception {
        // Preference values the dismiss rules read, written with commit so they are stored before
        // the trigger reads them; the test name reads the 2 as a session limit.
        RuntimeEnvironment.getApplication().getSharedPreferences(StringLookup.lookup(9183), Context.MODE_PRIVATE).edit()
                .putBoolean(StringLookup.lookup(9201), true)
                .putInt(StringLookup.lookup(9199), 2)
                .putInt(StringLookup.lookup(9200), 0)
                .commit();
        Survey dismissed = survey(5, null, null);
        dismissed.markDismissed();
        SurveysCacheManager.update(dismissed);
        Survey answered = survey(6, null, null);
        answered.markSubmitted();
        SurveysCacheManager.update(answered);

        // Neither the dismissed survey nor the answered one is offered at first.
        assertNull(trigger.getNextSurvey());
        // Two sessions counted on the dismissed survey match the 2 stored above, so it is offered
        // again; the answered survey still is not.
        dismissed.incrementSessionCount();
        dismissed.incrementSessionCount();
        SurveysCacheManager.update(dismissed);
        assertEquals(5, trigger.getNextSurvey().getId());
    }

    @Test
    public void loggedEventShowsTheSurveyItTriggers() throws Exception {
        survey(7, "checkout", "99");
        survey(8, "checkout", "20");
        survey(9, null, "20");
        // Singleton display state is reset so an earlier show or pending runnable cannot block or
        // stand in for the queued survey.
        SurveyShowManager shows = SurveyShowManager.getInstance();
        shows.setSurveyShowing(false);
        shows.setAnnouncementShowing(false);
        shows.clearPendingRunnables();

        // An event no survey listens for queues nothing. "checkout" queues survey 8, the one of
        // the two checkout surveys whose OS rule passes, and not 9, which has no event.
        InstabugUserEventLogger.getInstance().logUserEvent("unknown");
        assertNull(shows.surveyRunnable);
        InstabugUserEventLogger.getInstance().logUserEvent("checkout");
        assertEquals(8, ((SurveyRunnable) shows.surveyRunnable).survey.getId());
        // Cleared again so the queued show does not carry into another test.
        shows.clearPendingRunnables();
    }
}

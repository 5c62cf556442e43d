package com.instabug.survey;

import android.app.Activity;
import android.content.Intent;

import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.fetch.SurveysFetcher;
import com.instabug.survey.fetch.submit.SurveyRequestParams;
import com.instabug.survey.models.Survey;
import com.instabug.survey.trigger.SurveyUtils;
import com.instabug.survey.ui.SurveyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import server.ServerClient;
import server.ToolkitServer;
import testing.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class SurveyPluginTest {

    private ToolkitServer server;

    @Before
    public void setUp() throws Exception {
        server = AnnouncementTestData.startServer();
        SurveyShowManager.getInstance().setSurveyShowing(false);
        SurveyShowManager.getInstance().setAnnouncementShowing(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An NPS survey whose question the server sends with a null answer.
     */
    private static JSONObject npsSurvey(long id) throws Exception {
        // Question type 3 has a JSON null answer; the test expects such a question to add nothing
        // to the submitted responses.
        JSONObject question = new JSONObject().put("id", 11).put("type", 3).put("title", "Would you recommend us?")
                .put("answer", JSONObject.NULL);
        return new JSONObject().put("id", id).put("title", "NPS").put("type", 1)
                .put("questions", new JSONArray().put(question));
    }

    @Test
    public void fetchedSurveysAreCachedAndTheEligibleOneShownOnce() throws Exception {
        // Survey 1 arrives under "surveys" and survey 2 under "paused"; only survey 1 is expected
        // on screen.
        ServerClient.seed("/surveys", new JSONObject()
                .put("surveys", new JSONArray().put(npsSurvey(1)))
                .put("paused", new JSONArray().put(npsSurvey(2))));
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new SurveysFetcher(new SurveyPlugin()).fetchSurveysWithToken(activity, "token");

        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                // Polls until the fetch has started an activity from this one.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertTrue(SurveysCacheManager.getSurveyById(2).isPaused());
        // The question with a null answer must yield an empty responses array.
        assertEquals(0, SurveyRequestParams.questionsToJson(SurveysCacheManager.getSurveyById(1).getQuestions()).length());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), started.getComponent().getClassName());
        // The started screen must carry survey 1 as a serializable extra under the looked-up key.
        assertEquals(1, ((Survey) started.getSerializableExtra(lookup(16047))).getId());

        SurveyShowManager.getInstance().showSurvey(SurveysCacheManager.getSurveyById(1));
        // getNextStartedActivity already consumed the first launch, so null here means showing the
        // same survey again started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eachFinishedSurveyIsSentOnce() throws Exception {
        // Survey 41 is dismissed, while 42 is answered with "9" and submitted; both are written to
        // the cache before either is sent.
        List<Survey> surveys = Survey.fromJson(new JSONObject().put("surveys", new JSONArray().put(npsSurvey(41)).put(npsSurvey(42))));
        Survey dismissed = surveys.get(0);
        dismissed.markDismissed();
        SurveysCacheManager.update(dismissed);
        Survey finished = surveys.get(1);
        finished.getQuestions().get(0).setAnswer("9");
        finished.markSubmitted();
        SurveysCacheManager.update(finished);

        // finishing one survey and dismissing another, close together
        SurveyUtils.sendSurveyQuestions(finished);
        SurveyUtils.sendSurveyQuestions(dismissed);

        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                // Both surveys must end SUBMITTED, the dismissed one included.
                return SurveysCacheManager.getSurveyById(41).getStatus() == SurveyStatus.SUBMITTED
                        && SurveysCacheManager.getSurveyById(42).getStatus() == SurveyStatus.SUBMITTED;
            }
        });
        // the requests sent, as the network layer logs them
        int[] sent = new int[2];
        // Counts the NetworkManager log lines ending in each survey's responses path; {1, 1} means
        // one request per survey even though the two sends were issued close together.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("NetworkManager")) {
            sent[0] += log.msg.endsWith("/surveys/41/responses") ? 1 : 0;
            sent[1] += log.msg.endsWith("/surveys/42/responses") ? 1 : 0;
        }
        assertArrayEquals(new int[]{1, 1}, sent);
    }
}

package com.instabug.survey;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.core.plugin.Plugin;
import com.instabug.library.core.plugin.PluginHelper;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.network.Request;
import com.instabug.library.user.UserManagerWrapper;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;
import com.instabug.survey.cache.SurveyCache;
import com.instabug.survey.cache.SurveyPreferences;
import com.instabug.survey.cache.SurveysCacheManager;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.fetch.AttributeValueFetcher;
import com.instabug.survey.fetch.AttributeValueListener;
import com.instabug.survey.fetch.SurveysFetcher;
import com.instabug.survey.fetch.SurveysListener;
import com.instabug.survey.manager.AnnouncementManager;
import com.instabug.survey.models.Survey;
import com.instabug.survey.models.SurveyAttributeValue;
import com.instabug.survey.network.service.SurveyService;
import com.instabug.survey.state2.SurveyPrefs;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.survey.trigger.SurveyListener;
import com.instabug.survey.trigger.SurveyTrigger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The surveys and announcements module. At the start it sets the announcement manager going;
 * once the settings are fetched it fetches the announcements, the surveys and the user's attribute
 * value; fetched surveys are cached and the next eligible one is shown. Finished surveys (see
 * {@link com.instabug.survey.trigger.SurveyUtils#sendSurveyQuestions}) are sent to the server.
 */
public class SurveyPlugin extends Plugin implements SurveysListener, AttributeValueListener, SurveyListener, SurveyController {

    /** The ids of the surveys being sent. */
    private static final Set<Long> SENDING = new HashSet<>();

    public static void init(Context context) {
        SurveyPlugin plugin = new SurveyPlugin();
        PluginHelper.register(plugin);
        plugin.start(context);
    }

    public void start(Context context) {
        SurveyPrefs.init(context);
        SurveyPreferences.init(context);
        SurveyStore.setController(this);
        SurveyStore.setToken(Instabug.getAppToken());
        countSession();
        AnnouncementManager.getInstance(context);
        submitPendingSurveys();
    }

    /**
     * Fetches the announcements, the surveys and the user's attribute value: the start hands on
     * here once the settings are fetched.
     */
    public void fetch(Context context) {
        AnnouncementManager.getInstance(context).fetchAnnouncements("start");
        SurveysFetcher fetcher = new SurveysFetcher(this);
        fetcher.fetchSurveys(context);
        fetcher.fetchSurveysWithToken(context, SurveyStore.getToken());
        new AttributeValueFetcher(this).fetchAttributeValue(context);
    }

    /**
     * A new session for every survey waiting since its dismissal.
     */
    private void countSession() {
        for (Survey survey : SurveysCacheManager.getSurveys()) {
            if (survey.isCancelled()) {
                survey.incrementSessionCount();
                SurveysCacheManager.update(survey);
            }
        }
    }

    @Override
    public void onFetched(List<Survey> surveys) {
        SurveysCacheManager.syncSurveys(surveys);
        trigger().showNextSurvey();
    }

    /**
     * The app logged that its user did the event: the first eligible survey the event triggers
     * is shown.
     */
    public void onUserEvent(String event) {
        trigger().triggerEvent(event);
    }

    private SurveyTrigger trigger() {
        return new SurveyTrigger(this, InstabugDeviceProperties.getAppVersionName(Instabug.getApplicationContext()), UserManagerWrapper.getUserUUID());
    }

    @Override
    public void onFetchFailed(Throwable error) {
        InstabugSDKLogger.e(SurveyPlugin.class, "Surveys not fetched", error);
    }

    /**
     * The user's attribute value is kept for the surveys' and announcements' targeting.
     */
    @Override
    public void onAttributeValueReceived(SurveyAttributeValue value) {
        try {
            String json = value.toJson();
            SurveyStore.saveAttributeValueJson(json);
            SurveyCache.storeAttributeValueJson(json);
        } catch (JSONException e) {
            InstabugSDKLogger.e(SurveyPlugin.class, e.getMessage(), e);
        }
    }

    @Override
    public void onError(Throwable error) {
        InstabugSDKLogger.e(SurveyPlugin.class, "User attribute value not fetched", error);
    }

    @Override
    public void onSurveyReady(Survey survey) {
        if (survey != null) {
            SurveyShowManager.getInstance().showSurvey(survey);
        }
    }

    @Override
    public void onSurveyTriggered(Survey survey) {
        onSurveyReady(survey);
    }

    @Override
    public void sendQuestions(JSONArray questions) {
        submitPendingSurveys();
    }

    /**
     * Sends every submitted or dismissed survey the server doesn't have yet, each once: a survey
     * being sent is not sent again until its answer came back.
     */
    private void submitPendingSurveys() {
        PoolProvider.postIOTask(new Runnable() {
            @Override
            public void run() {
                synchronized (SENDING) {
                    for (final Survey survey : SurveysCacheManager.getSurveys()) {
                        if (survey.getStatus() != SurveyStatus.READY_TO_SEND || !SENDING.add(survey.getId())) {
                            continue;
                        }
                        try {
                            SurveyService.getInstance().submitSurvey(Instabug.getApplicationContext(), survey, new Request.Callbacks<JSONObject, Throwable>() {
                                @Override
                                public void onSucceeded(JSONObject response) {
                                    synchronized (SENDING) {
                                        survey.setStatus(SurveyStatus.SUBMITTED);
                                        SurveysCacheManager.update(survey);
                                        SENDING.remove(survey.getId());
                                    }
                                }

                                @Override
                                public void onFailed(Throwable error) {
                                    InstabugSDKLogger.e(SurveyPlugin.class, "Survey " + survey.getId() + " not sent", error);
                                    synchronized (SENDING) {
                                        SENDING.remove(survey.getId());
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            InstabugSDKLogger.e(SurveyPlugin.class, e.getMessage(), e);
                            SENDING.remove(survey.getId());
                        }
                    }
                }
            }
        });
    }
}

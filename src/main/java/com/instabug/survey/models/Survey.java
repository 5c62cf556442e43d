/*
 * Holds one survey both as parsed from the server and as used here. fromJson and
 * getPausedSurveysFromJson read the "surveys" and optional "paused" arrays, and the paused flag
 * comes from which array a survey was in. The mark and add methods record user actions, each
 * appending an Interaction whose index is its position in the event list. markSubmitted and
 * markDismissed also set status to READY_TO_SEND for upload. shouldShow combines paused, answered,
 * cancelled and showAgain into the display decision. Instances are Java-serialized into the cache,
 * so field changes affect stored data.
 */
package com.instabug.survey.models;

import androidx.annotation.NonNull;

import com.instabug.survey.display.model.Interaction;
import com.instabug.survey.display.model.SurveyAnswers;
import com.instabug.survey.display.model.SurveyData;
import com.instabug.survey.display.model.SurveyOption;
import com.instabug.survey.display.model.SurveyStatus;

import com.instabug.library.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A survey as the server sends it (questions, kind, targeting, texts) together with what happened
 * to it here (events, shown/dismissed/responded times in seconds, answered and dismissed flags).
 * Kinds: 0 custom, 1 NPS, 2 store rating.
 */
public class Survey implements Serializable {

    private long id;
    private String title;
    private int type;
    /**
     * Empty, not null, when the server sends no operator, so callers can compare it without a null
     * check.
     */
    private String conditionsOperator = "";
    private boolean paused;
    private boolean optIn;
    private boolean appStoreRatingEnabled;
    /**
     * Defaults to true so that, unless the server says otherwise, a dismissed survey may be shown
     * again.
     */
    private boolean showAgain = true;
    private String thankYouTitle;
    private String thankYouMessage;
    private String ratingCTATitle;
    private String triggerEvent;
    private ArrayList<Question> questions = new ArrayList<>();
    private SurveyData target = new SurveyData();
    private SurveyAnswers localization = new SurveyAnswers();
    private ArrayList<SurveyOption> targetAudiences = new ArrayList<>();
    private ArrayList<SurveyOption> customAttributes = new ArrayList<>();
    private ArrayList<SurveyOption> userEvents = new ArrayList<>();

    private ArrayList<Interaction> surveyEvents = new ArrayList<>();
    private long shownAt;
    private long dismissedAt;
    /**
     * Boxed so that null can mean never responded; markSubmitted sets it.
     */
    private Long respondedAt;
    private int sessionCounter;
    private boolean answered;
    private boolean cancelled;
    /**
     * Starts as NOT_AVAILABLE, meaning nothing to send, until the user submits or dismisses.
     */
    private SurveyStatus status = SurveyStatus.NOT_AVAILABLE;

    public static List<Survey> fromJson(JSONObject response) throws JSONException {
        // getJSONArray throws when "surveys" is missing, so a response without it fails as a
        // whole.
        return parseList(response.getJSONArray("surveys"), false);
    }

    public static List<Survey> getPausedSurveysFromJson(JSONObject response) throws JSONException {
        JSONArray paused = response.optJSONArray("paused");
        // A missing "paused" key gives an empty list rather than an error.
        return paused == null ? new ArrayList<Survey>() : parseList(paused, true);
    }

    private static List<Survey> parseList(JSONArray array, boolean paused) throws JSONException {
        List<Survey> surveys = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Survey survey = new Survey();
            survey.readJson(array.getJSONObject(i));
            // The paused flag comes from which array the survey was in, not from a field of its
            // own JSON.
            survey.paused = paused;
            surveys.add(survey);
        }
        return surveys;
    }

    private void readJson(JSONObject json) throws JSONException {
        id = json.getLong("id");
        title = json.optString("title", null);
        type = json.optInt("type");
        conditionsOperator = json.optString("conditions_operator", "");
        optIn = json.optBoolean("opt_in");
        appStoreRatingEnabled = json.optBoolean("app_store_rating");
        // The explicit true fallback keeps the field's default when the key is missing.
        showAgain = json.optBoolean("show_again", true);
        thankYouTitle = json.optString("thanks_title", null);
        thankYouMessage = json.optString("thanks_message", null);
        ratingCTATitle = json.optString("rating_cta_title", null);
        // A missing trigger_event leaves null, which makes the survey time-triggered in
        // SurveysCacheManager.
        triggerEvent = json.optString("trigger_event", null);
        // Without "questions" the survey keeps its empty list, so getQuestions never returns null
        // after parsing.
        if (json.has("questions")) {
            questions = Question.fromJsonArray(json.getJSONArray("questions"));
        }
        if (json.has("target")) {
            target = SurveyData.parse(json.getJSONObject("target").toString());
        }
        // The localization object reads its keys from the survey's own JSON, not from a nested
        // object.
        localization.readFromJson(json);
        targetAudiences = optionList(json, "target_audiences");
        customAttributes = optionList(json, "custom_attributes");
        userEvents = optionList(json, "user_events");
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SurveyOption> optionList(JSONObject json, String key) throws JSONException {
        // A missing key gives an empty list, so none of the three option lists is null after
        // parsing.
        return json.has(key) ? SurveyOption.parseList(json.getJSONArray(key)) : new ArrayList<SurveyOption>();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isNPSSurvey() {
        return type == 1;
    }

    public boolean isStoreRatingSurvey() {
        return type == 2;
    }

    public boolean isAppStoreRatingEnabled() {
        return appStoreRatingEnabled;
    }

    /**
     * An NPS answer of 7 or more (a passive or a promoter).
     */
    public boolean hasPositiveNpsAnswer() {
        for (Question question : questions) {
            // Only the first NPS question with an answer decides. Example: "8" gives true, "6"
            // gives false, and "abc" gives false through the catch below.
            if (question.getType() == 3 && question.getAnswer() != null) {
                try {
                    return Integer.parseInt(question.getAnswer()) >= 7;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public String getThankYouTitle() {
        return thankYouTitle;
    }

    public String getThankYouMessage() {
        return thankYouMessage;
    }

    public String getRatingCTATitle() {
        return ratingCTATitle;
    }

    public String getConditionsOperator() {
        return conditionsOperator;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The event that shows this survey, or null for a survey shown by time.
     */
    public String getTriggerEvent() {
        return triggerEvent;
    }

    public boolean isOptInSurvey() {
        return optIn;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean shouldShowAgain() {
        return showAgain;
    }

    /**
     * Not paused, not answered, and either never dismissed or allowed to show again.
     */
    public boolean shouldShow() {
        // Example: a survey that was dismissed but not answered shows only if showAgain is true;
        // once answered or paused, it never shows.
        return !paused && !answered && (!cancelled || showAgain);
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public SurveyData getTarget() {
        return target;
    }

    public SurveyAnswers getLocalization() {
        return localization;
    }

    public ArrayList<SurveyOption> getTargetAudiences() {
        return targetAudiences;
    }

    public ArrayList<SurveyOption> getCustomAttributes() {
        return customAttributes;
    }

    public ArrayList<SurveyOption> getUserEvents() {
        return userEvents;
    }

    public ArrayList<Interaction> getSurveyEvents() {
        return surveyEvents;
    }

    public long getShownAt() {
        return shownAt;
    }

    public long getDismissedAt() {
        return dismissedAt;
    }

    public Long getRespondedAt() {
        return respondedAt;
    }

    /**
     * READY_TO_SEND once submitted or dismissed, until the server has it (SUBMITTED).
     */
    public SurveyStatus getStatus() {
        return status;
    }

    public void setStatus(SurveyStatus status) {
        this.status = status;
    }

    public int getSessionCounter() {
        return sessionCounter;
    }

    public void incrementSessionCount() {
        // Reset to 0 by markDismissed, so it counts sessions since the last dismissal.
        sessionCounter++;
    }

    public boolean isLastEventDismiss() {
        // An empty history counts as not dismissed.
        return surveyEvents.size() > 0
                && surveyEvents.get(surveyEvents.size() - 1).getType() == Interaction.ActionType.DISMISS;
    }

    public void clearAnswers() {
        for (Question question : questions) {
            // setAnswer(null) also resets each question's answeredAt to 0.
            question.setAnswer(null);
        }
    }

    public void addShowEvent() {
        shownAt = now();
        // The index is the list size before adding, so events get indices 0, 1, 2 in order.
        surveyEvents.add(new Interaction(Interaction.ActionType.SHOW, shownAt, surveyEvents.size()));
    }

    public void addRateEvent() {
        surveyEvents.add(new Interaction(Interaction.ActionType.RATE, now(), surveyEvents.size()));
    }

    /**
     * Answered: records the response time and a SUBMIT event.
     */
    public void markSubmitted() {
        answered = true;
        // Clearing cancelled means an earlier dismissal no longer counts once the survey is
        // answered.
        cancelled = false;
        respondedAt = now();
        status = SurveyStatus.READY_TO_SEND;
        surveyEvents.add(new Interaction(Interaction.ActionType.SUBMIT, respondedAt, surveyEvents.size()));
    }

    /**
     * Dismissed: records the time, restarts the session count and adds a DISMISS event.
     */
    public void markDismissed() {
        cancelled = true;
        dismissedAt = now();
        // The session counter restarts at 0 on each dismissal.
        sessionCounter = 0;
        status = SurveyStatus.READY_TO_SEND;
        surveyEvents.add(new Interaction(Interaction.ActionType.DISMISS, dismissedAt, surveyEvents.size()));
    }

    private static long now() {
        // All stored times in this class are seconds, matching the timestamps in Interaction.
        return TimeUtils.currentTimeSeconds();
    }

    @NonNull
    @Override
    public String toString() {
        return "Survey " + id + " (" + title + ")";
    }
}

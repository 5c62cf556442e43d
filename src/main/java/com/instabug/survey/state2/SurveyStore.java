/*
 * Static access point for survey state, split by lifetime. Values that must survive restarts go to
 * SurveyPrefs, while the callbacks, controller, token and flags go to the in-memory SurveyState.
 * Each method fetches the singleton on every call, so after release() or destroy() it recreates a
 * default instance, and SurveyPrefs opens the same preferences file again.
 */
package com.instabug.survey.state2;

import com.instabug.survey.OnDismissCallback;
import com.instabug.survey.OnShowCallback;
import com.instabug.survey.SurveyController;

import java.util.concurrent.TimeUnit;

public class SurveyStore {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    public static final long SEVEN_DAYS_IN_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static String getAttributeValueJson() {
        return SurveyPrefs.getInstance().getAttributeValueJson();
    }

    public static void saveCounters(int first, int second) {
        // Also sets the flag read by SurveyPrefs.shouldCheckDismissRules to true.
        SurveyPrefs.getInstance().saveCounters(first, second);
    }

    /**
     * AttributeValueCallback calls this after the value is received, using the current time.
     */
    public static void saveTimestamp(long value) {
        SurveyPrefs.getInstance().saveTimestamp(value);
    }

    public static void setDismissCallback(OnDismissCallback dismissCallback) {
        SurveyState.getInstance().setDismissCallback(dismissCallback);
    }

    public static void setShowCallback(OnShowCallback showCallback) {
        SurveyState.getInstance().setShowCallback(showCallback);
    }

    public static void saveAttributeValueJson(String attributeValueJson) {
        SurveyPrefs.getInstance().saveAttributeValueJson(attributeValueJson);
    }

    public static void setController(SurveyController controller) {
        SurveyState.getInstance().setController(controller);
    }

    public static void setPending(boolean pending) {
        // Pending, like the other SurveyState values, resets to false when SurveyState is
        // recreated.
        SurveyState.getInstance().setPending(pending);
    }

    public static long getSurveysVersion() {
        return SurveyPrefs.getInstance().getSurveysVersion();
    }

    public static void saveAppVersion(String appVersion) {
        // Passing null clears the stored app version; SurveysFetcher does this so that the version
        // check is repeated.
        SurveyPrefs.getInstance().saveAppVersion(appVersion);
    }

    public static void setPaused(boolean paused) {
        SurveyState.getInstance().setPaused(paused);
    }

    public static void saveSurveysVersion(long value) {
        SurveyPrefs.getInstance().saveSurveysVersion(value);
    }

    public static long getDaysSinceFirstSeen() {
        return SurveyPrefs.getInstance().getDaysSinceFirstSeen();
    }

    public static void setToken(String token) {
        SurveyState.getInstance().setToken(token);
    }

    public static void setEnabled(boolean enabled) {
        SurveyState.getInstance().setEnabled(enabled);
    }

    public static void saveSurveysFetchedAt(long value) {
        // SurveysCallback writes this before parsing each reply it receives; SurveysFetcher
        // compares it with the current time for its 10,000 ms gate.
        SurveyPrefs.getInstance().saveSurveysFetchedAt(value);
    }

    public static String getAppVersion() {
        return SurveyPrefs.getInstance().getAppVersion();
    }

    public static long getSurveysFetchedAt() {
        return SurveyPrefs.getInstance().getSurveysFetchedAt();
    }

    public static String getToken() {
        return SurveyState.getInstance().getToken();
    }

    public static OnDismissCallback getDismissCallback() {
        return SurveyState.getInstance().getDismissCallback();
    }

    public static OnShowCallback getShowCallback() {
        return SurveyState.getInstance().getShowCallback();
    }

    public static SurveyController getController() {
        return SurveyState.getInstance().getController();
    }

    public static int getSessionsLimit() {
        // Reads a deprecated preference and gives 4 when it was never stored.
        return SurveyPrefs.getInstance().getSessionsLimit();
    }

    public static boolean isPending() {
        return SurveyState.getInstance().isPending();
    }

    public static boolean isEnabled() {
        return SurveyState.getInstance().isEnabled();
    }

    public static Boolean isPaused() {
        // The boxed result comes from a primitive, so it is never null.
        return SurveyState.getInstance().isPaused();
    }

}

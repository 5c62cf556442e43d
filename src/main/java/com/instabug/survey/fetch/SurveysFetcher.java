/*
 * Starts the two survey requests, and each runs only while the surveys feature is enabled.
 * fetchSurveys asks for the surveys version when the stored app version differs from the running
 * one. fetchSurveysWithToken fetches surveys when more than 10,000 ms have passed since the saved
 * fetch time. SurveyVersionCallback and SurveysCallback write the values that these gates read
 * back through SurveyStore.
 */
package com.instabug.survey.fetch;

import android.content.Context;

import com.instabug.library.util.DeviceStateProvider;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.network.service.SurveyService;
import com.instabug.survey.state2.SurveyStore;
import com.instabug.survey.trigger.SurveyUtils;

public class SurveysFetcher {
    private SurveysListener listener;

    public SurveysFetcher(SurveysListener listener) {
        this.listener = listener;
    }

    public static SurveysListener getListener(SurveysFetcher surveysFetcher) {
        return surveysFetcher.listener;
    }

    /**
     * Returns true only when more than 10,000 ms have passed since the stored fetch time. An unset
     * value reads as 0, so the first check passes.
     */
    private boolean isTimeToRefresh() {
        final long FALL_BACK_TIME_MILLIS = 10000L;
        return TimeUtils.currentTimeMillis() - SurveyStore.getSurveysFetchedAt() > FALL_BACK_TIME_MILLIS;
    }

    private boolean hasAppVersionChanged(Context context) {
        if (SurveyStore.getAppVersion() != null && SurveyStore.getAppVersion().equals(DeviceStateProvider.getAppVersion(context))) {
            return false;
        }
        // The stored version is cleared and stays null, so this keeps returning true, until
        // SurveyVersionCallback saves the app version after a valid reply.
        SurveyStore.saveAppVersion(null);
        return true;
    }

    public void fetchSurveys(Context context) {
        if (SurveyUtils.isSurveysFeatureEnabled()) {

            if (hasAppVersionChanged(context)) {
                SurveyService.getInstance().fetchSurveysVersion(context, new SurveyVersionCallback(this, context));
            }
        }
    }


    public void fetchSurveysWithToken(Context context, String token) {

        if (SurveyUtils.isSurveysFeatureEnabled()) {

            // For example, with a fetch saved at 1,000,000 ms, a call at 1,005,000 is skipped and
            // a call at 1,010,001 sends the request.
            if (isTimeToRefresh()) {
                SurveyService.getInstance().fetchSurveys(context, token, new SurveysCallback(this));
            }
        }
    }

}

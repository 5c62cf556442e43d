/*
 * Completes a survey fetch by parsing the reply into active and paused surveys, then reporting
 * them, or the failure, to the SurveysFetcher's listener.
 */
package com.instabug.survey.fetch;

import com.instabug.library.network.Request;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveysCallback implements Request.Callbacks {
    public final SurveysFetcher fetcher;

    public SurveysCallback(SurveysFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSucceeded(Object response) {
        handleResponse((JSONObject) response);
    }

    @Override
    public void onFailed(Object throwable) {
        handleFailure((Throwable) throwable);
    }

    public void handleFailure(Throwable error) {
        // A network failure leaves the fetch time unchanged, so the next fetchSurveysWithToken
        // call is not held back.
        fetcher.getListener(fetcher).onFetchFailed(error);
    }

    /**
     * The fetch time is saved before parsing, so it is written even when the response fails
     * to parse.
     */
    public void handleResponse(JSONObject response) {
        try {
            SurveyStore.saveSurveysFetchedAt(TimeUtils.currentTimeMillis());
            List<Survey> surveys = Survey.fromJson(response);
            List<Survey> pausedSurveys = Survey.getPausedSurveysFromJson(response);

            // Paused surveys are appended after the active ones, so the listener receives one
            // combined list.
            surveys.addAll(pausedSurveys);

            fetcher.getListener(fetcher).onFetched(surveys);
        } catch (JSONException e) {
            // Because the fetch time was already saved, isTimeToRefresh still blocks another fetch
            // for 10,000 ms after a parse failure.
            fetcher.getListener(fetcher).onFetchFailed(e);
        }

    }

}

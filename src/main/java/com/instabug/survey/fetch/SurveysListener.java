/*
 * Receives either the combined survey list or the error from a fetch.
 */
package com.instabug.survey.fetch;

import com.instabug.survey.models.Survey;

import java.util.List;

public interface SurveysListener {
    void onFetched(List<Survey> surveys);

    void onFetchFailed(Throwable error);
}

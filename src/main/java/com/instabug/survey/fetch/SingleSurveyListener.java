package com.instabug.survey.fetch;

import com.instabug.survey.models.SurveyAttributeValue;

/**
 * Receives the result of a single-survey fetch: the parsed survey or the failure.
 */
public interface SingleSurveyListener {

    void onSurveyReceived(SurveyAttributeValue survey);

    void onError(Throwable error);
}

package com.instabug.survey.ui;

import com.instabug.survey.models.Survey;

/**
 * Implemented by the activity hosting a survey screen; told when the survey is done with.
 */
public interface SurveyActivityCallback {
    void finishSurvey(Survey survey);
}

package com.instabug.survey.ui;

import com.instabug.survey.models.Survey;

/**
 * The navigation the question screens ask of the activity hosting them.
 */
public interface SurveyHost extends SurveyActivityCallback {
    void showRateUs(Survey survey);

    void showThanks(Survey survey);

    void showNextQuestion(Survey survey);
}

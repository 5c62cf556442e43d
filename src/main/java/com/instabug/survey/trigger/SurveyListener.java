package com.instabug.survey.trigger;

import com.instabug.survey.models.Survey;

/**
 * Both callbacks may receive null when no survey qualifies, so implementations must handle it.
 */
public interface SurveyListener {

    /**
     * receives the next survey to show.
     * in case the given param "survey" is null, no survey is eligible.
     * @param survey the survey to be shown
     */
    void onSurveyReady(Survey survey);

    /**
     * receives the survey matched by a triggered event, or null if none is eligible.
     */
    void onSurveyTriggered(Survey survey);
}

/*
 * Filters the full survey cache in memory down to the surveys whose trigger event equals the given
 * name.
 */
package com.instabug.survey.cache;

import com.instabug.survey.models.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached surveys that a given event triggers.
 */
public class SurveysEventCache {

    public static List<Survey> getSurveysForEvent(String event) {
        List<Survey> surveys = new ArrayList<>();
        for (Survey survey : SurveysCacheManager.getSurveys()) {
            // A null event matches nothing, and calling equals on the argument avoids failing on
            // time-triggered surveys, whose trigger is null.
            if (event != null && event.equals(survey.getTriggerEvent())) {
                surveys.add(survey);
            }
        }
        return surveys;
    }
}

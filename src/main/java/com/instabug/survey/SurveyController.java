package com.instabug.survey;

import org.json.JSONArray;

/**
 * Receives a survey's answered questions (see SurveyUtils.sendSurveyQuestions).
 */
public interface SurveyController {
    void sendQuestions(JSONArray questions);
}

package com.instabug.survey.display.model;

/**
 * Anything whose show state is kept per user: its id and its show state.
 */
public interface SurveyEntity {
    long getSurveyId();

    SurveyShowState getUserInteraction();
}

package com.instabug.survey.ui;

/**
 * Where and how large a survey is shown.
 */
public enum SurveyPlacement {
    PRIMARY, SECONDARY, PARTIAL
}

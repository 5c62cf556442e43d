package com.instabug.survey.display.model;

/**
 * Whether a survey's or announcement's state still has to be sent.
 */
public enum SurveyStatus {
    NOT_AVAILABLE, READY_TO_SEND, SUBMITTED
}

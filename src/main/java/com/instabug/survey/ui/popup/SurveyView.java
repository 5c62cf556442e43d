/*
 * View contract the popup presenter drives. Its methods either show a dialog, move to the next
 * question, or end the survey in one of three ways.
 */
package com.instabug.survey.ui.popup;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.models.Survey;

public interface SurveyView extends BaseContract.View {

    void showExitDialog(String title, String message, String positiveMsg, String negativeMsg);
    void showNextQuestion(Survey survey);
    void onSurveyFinished(Survey survey);
    void showSkipDialog(String title, String message, String positiveMsg, String negativeMsg);
    void onSurveyDismissed(Survey survey);
    void onSurveyRated(Survey survey);
}

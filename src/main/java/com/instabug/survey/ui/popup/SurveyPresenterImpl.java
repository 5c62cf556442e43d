/*
 * Drives the popup survey's answers. Each method reads the first questions of the Survey, sets the
 * chosen answer on them, and then tells the SurveyView what to show next. Methods return silently
 * when the question or answer lists are null or too short. Every view call goes through
 * view.get(). When it yields null, answers set so far stay recorded but nothing is shown.
 */
package com.instabug.survey.ui.popup;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.state2.SurveyStore;

import java.util.ArrayList;
import java.util.List;

public class SurveyPresenterImpl extends BasePresenter<SurveyView> implements SurveyPresenter {

    private Survey survey;

    public SurveyPresenterImpl(SurveyView view, Survey survey) {
        super(view);
        this.survey = survey;
    }

    /**
     * Reached through proceed when no survey is pending: answers question 0 with its first answer
     * and then dismisses the popup.
     */
    @VisibleForTesting
    public void selectFirstAnswer() {

        List<Question> questions = survey.getQuestions();
        if (questions == null || questions.isEmpty()) {
            return;
        }

        ArrayList<String> answers = questions.get(0).getAnswers();
        if (answers == null || answers.isEmpty()) {
            return;
        }

        questions.get(0).setAnswer(answers.get(0));
        SurveyView currentView = view.get();

        if (currentView != null) {
            currentView.onSurveyDismissed(survey);
        }
    }

    /**
     * Reached from the skip dialog's second button. Answers question 0 with its first answer and
     * question 1 with its second, then finishes the survey.
     */
    public void selectBothAnswers() {
        List<Question> questions = survey.getQuestions();
        if (questions == null || questions.size() < 2) {
            return;
        }

        ArrayList<String> answers = survey.getQuestions().get(0).getAnswers();
        if (answers == null || answers.size() < 2) {
            return;
        }
        survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getAnswers().get(0));
        survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getAnswers().get(1));

        SurveyView currentView = view.get();
        if (currentView != null) {
            currentView.onSurveyFinished(survey);
        }
    }

    /**
     * SurveyStore.isPending picks the branch. A pending survey gets the follow-up dialog for
     * question 1; otherwise the first answer is taken and the popup closes.
     */
    public void proceed() {
        if (SurveyStore.isPending()) {
            showSkipAlert();
        } else {
            selectFirstAnswer();
        }
    }

    /**
     * Records the first answer of questions 0 and 1 only when at least two questions exist. It
     * still adds the rate event and calls onSurveyRated when they don't.
     */
    public void submitRating() {
        List<Question> questions = survey.getQuestions();
        if (questions != null && questions.size() >= 2) {

            ArrayList<String> answers = survey.getQuestions().get(0).getAnswers();
            if (answers != null && !answers.isEmpty()) {
                survey.getQuestions().get(0).setAnswer(survey.getQuestions().get(0).getAnswers().get(0));
                survey.getQuestions().get(1).setAnswer(survey.getQuestions().get(1).getAnswers().get(0));

            }
        }

        survey.addRateEvent();
        SurveyView currentView = view.get();
        if (currentView != null) {
            currentView.onSurveyRated(survey);
        }
    }

    /**
     * Takes question 0's second answer, then hands over to the full question screen for question
     * 2.
     */
    public void selectSecondAnswer() {
        ArrayList<Question> questions = survey.getQuestions();
        if (questions == null || questions.isEmpty()) {
            return;
        }
        final Question question = survey.getQuestions().get(0);
        if (question == null || question.getAnswers() == null || question.getAnswers().size() < 2) {
            return;
        }

        question.setAnswer(question.getAnswers().get(1));
        final SurveyView currentView = view.get();
        if (currentView != null) {
            currentView.showNextQuestion(survey);
        }
    }

    /**
     * Uses question 1's text as the message and its first two answers as button labels. A null
     * view returns before the answer checks run.
     */
    public void showSkipAlert() {
        ArrayList<Question> questions = survey.getQuestions();
        if (questions == null || questions.size() < 2) {
            return;
        }
        Question question = questions.get(1);
        SurveyView currentView = view.get();
        if (currentView != null) {
            if (question == null || question.getAnswers() == null || question.getAnswers().size() < 2) {
                return;
            }
            currentView.showSkipDialog(null, question.getText(), question.getAnswers().get(0), question.getAnswers().get(1));
        }
    }

    /**
     * Entry point from initViews: question 0's text and first two answers become the exit dialog.
     */
    public void showExitAlert() {
        List<Question> questions = survey.getQuestions();
        if (questions == null || questions.isEmpty()) {
            return;
        }
        final Question question = survey.getQuestions().get(0);
        SurveyView currentView = view.get();
        if (currentView != null) {
            if (question == null) {
                return;
            }
            ArrayList<String> answers = question.getAnswers();

            if (answers == null || answers.size() < 2) {
                return;
            }
            currentView.showExitDialog(null, question.getText(), answers.get(0), answers.get(1));
        }
    }
}

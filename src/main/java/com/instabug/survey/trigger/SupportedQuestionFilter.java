/*
 * Keeps only the survey options whose name SurveyUtils.isSupportedQuestionType accepts, and
 * exposes this as a library Filter through apply.
 */
package com.instabug.survey.trigger;

import androidx.annotation.NonNull;

import com.instabug.library.util.filters.Filter;
import com.instabug.survey.display.model.SurveyOption;

import java.util.ArrayList;

public final class SupportedQuestionFilter implements Filter<ArrayList<SurveyOption>, ArrayList<SurveyOption>> {

    private boolean isSupportedQuestion(SurveyOption surveyOption) {
        return SurveyUtils.isSupportedQuestionType(surveyOption.getName());
    }

    @NonNull
    public ArrayList<SurveyOption> filterSupportedQuestions(@NonNull ArrayList<SurveyOption> surveyOptions) {
        // Builds a new list in input order and leaves the argument unchanged; an empty input, or
        // one with no supported names, yields an empty list.
        ArrayList<SurveyOption> filteredQuestions = new ArrayList<>();
        for (SurveyOption question : surveyOptions) {
            if (isSupportedQuestion(question)) {
                filteredQuestions.add(question);
            }
        }
        return filteredQuestions;
    }


    @Override
    public ArrayList<SurveyOption> apply(ArrayList<SurveyOption> surveyQuestions) {
        return filterSupportedQuestions(surveyQuestions);
    }
}

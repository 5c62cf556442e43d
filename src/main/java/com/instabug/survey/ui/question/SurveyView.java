package com.instabug.survey.ui.question;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.models.Survey;

/**
 * Implemented by SurveyFragment. The presenter calls these to set branding and build the question
 * pages.
 */
public interface SurveyView extends BaseContract.View {


    /**
     * hide the branding from the view
     */
    void hideBranding();

    /**
     * Show the branding in the view
     */
    void showBranding();

    /**
     * Sets up the survey.
     *
     * @param survey the survey to be set up
     */
    void setupSurvey(Survey survey);

}

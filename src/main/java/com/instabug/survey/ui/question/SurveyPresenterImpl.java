package com.instabug.survey.ui.question;

import android.text.TextUtils;

import com.instabug.library.Feature;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.survey.models.Survey;

public class SurveyPresenterImpl extends BasePresenter<SurveyView> implements SurveyPresenter {

  private Survey survey;

  public SurveyPresenterImpl(SurveyView view, Survey survey) {
    super(view);
    this.survey = survey;
  }

  /**
   * Updates the branding view.
   */
  public void updateBrandingView() {
    // view.get() can return null once the view is gone, and then nothing is updated.
    if (view != null) {
      SurveyView surveyView = view.get();
      if (surveyView != null) {
        // Branding is hidden only when white labeling is enabled.
        if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
          // white labling enabled, do not show the labeling
          surveyView.hideBranding();
        } else {
          surveyView.showBranding();
        }
      }
    }
  }

  /**
   * Checks if the given survey is an NPS survey.
   *
   * @param survey the survey to be checked
   * @return true if the survey is an NPS survey, false otherwise
   */
  public boolean isNpsSurvey(Survey survey) {
    // NPS surveys are identified by type 2 alone.
    return survey.getType() == 2;
  }

  /**
   * Checks if the given survey has an answer at the specified position.
   *
   * @param survey   the survey to be checked
   * @param position the position to be checked
   * @return true if the survey has an answer at the specified position, false otherwise
   */
  public boolean hasAnswerAt(Survey survey, int position) {
    // For NPS surveys the position is ignored and index 2 is checked, so such surveys need at
    // least three questions.
    if (isNpsSurvey(survey)) {
      position = 2;
    }
    return !TextUtils.isEmpty(survey.getQuestions().get(position).getAnswer());
  }

  /**
   * show the survey by updating the view.
   */
  public void showSurvey() {
    if (view != null) {
      SurveyView surveyView = view.get();
      if (surveyView != null) {
        surveyView.setupSurvey(survey);
      }
    }
  }

}

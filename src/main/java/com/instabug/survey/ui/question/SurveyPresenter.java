/*
 * Marker presenter contract for the survey screen; it declares nothing beyond the base presenter.
 */
package com.instabug.survey.ui.question;

import com.instabug.library.core.ui.BaseContract;

public interface SurveyPresenter extends BaseContract.Presenter {

}

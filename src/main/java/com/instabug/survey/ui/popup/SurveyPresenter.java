/*
 * Presenter contract for the popup survey, adding nothing to the base presenter.
 */
package com.instabug.survey.ui.popup;

import com.instabug.library.core.ui.BaseContract;

public interface SurveyPresenter extends BaseContract.Presenter {
}

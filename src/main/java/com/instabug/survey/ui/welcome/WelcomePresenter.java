/*
 * Presenter contract for the welcome screen; it adds no methods.
 */
package com.instabug.survey.ui.welcome;

import com.instabug.library.core.ui.BaseContract;

public interface WelcomePresenter extends BaseContract.Presenter {
}

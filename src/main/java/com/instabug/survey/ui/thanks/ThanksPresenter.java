/*
 * Presenter contract for the thank-you screen; it adds no methods of its own.
 */
package com.instabug.survey.ui.thanks;

import com.instabug.library.core.ui.BaseContract;

public interface ThanksPresenter extends BaseContract.Presenter {

}

/*
 * Presenter contract for the announcement dialog, adding no members to BaseContract.Presenter.
 */
package com.instabug.survey.announcements.ui.dialog;

import com.instabug.library.core.ui.BaseContract;

public interface DialogPresenterContract extends BaseContract.Presenter {
}

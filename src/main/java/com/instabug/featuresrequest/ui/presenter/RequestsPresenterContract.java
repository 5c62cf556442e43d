package com.instabug.featuresrequest.ui.presenter;

import com.instabug.library.core.ui.BaseContract;

/**
 * Adds no methods of its own beyond BaseContract.Presenter.
 */
public interface RequestsPresenterContract extends BaseContract.Presenter {
}

/*
 * Presenter contract for the list screen; it adds no methods to BaseContract.Presenter.
 */
package com.instabug.featuresrequest.ui.features.list;

import com.instabug.library.core.ui.BaseContract;

public interface FeatureRequestsPresenterContract extends BaseContract.Presenter {
}

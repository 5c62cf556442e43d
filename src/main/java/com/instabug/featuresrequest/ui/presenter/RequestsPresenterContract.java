package com.instabug.featuresrequest.ui.presenter;

import com.instabug.library.core.ui.BaseContract;

/**
 * What the add-request screen asks of its presenter.
 */
public interface RequestsPresenterContract extends BaseContract.Presenter {

    String getEnteredEmail();

    String getEnteredUsername();

    void updateFeatureRequestState();

    void trySubmit();
}

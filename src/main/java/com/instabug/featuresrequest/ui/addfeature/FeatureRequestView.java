/*
 * Contract the add-feature screen implements so a presenter can toggle the loading and empty
 * states, read the title and description fields, report validation errors and show success.
 */
package com.instabug.featuresrequest.ui.addfeature;

import com.instabug.library.core.ui.BaseContract;

public interface FeatureRequestView extends BaseContract.View {

    void showLoading();

    void hideLoading();

    void showEmptyState();

    void hideEmptyState();

    void showComment(String pendingComment);

    void setSubmitEnabled(boolean isEnabled);

    void showValidationError(String error);

    String getTitle();

    void clearInput();

    String getDescription();

    void showSuccess();
}

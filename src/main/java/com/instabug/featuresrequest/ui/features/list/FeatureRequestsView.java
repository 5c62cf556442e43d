/*
 * Calls the presenter uses to drive the list screen: redrawing rows, the paging footer and its
 * spinner, empty and error placeholders, the refresh indicator, the footer logo, navigation to the
 * add and details screens, and toasts. FeatureRequestsFragment implements all of them. isReadOnly
 * lets the presenter check the screen's mode before acting.
 */
package com.instabug.featuresrequest.ui.features.list;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.core.ui.BaseContract;

public interface FeatureRequestsView extends BaseContract.View {

    void refreshAdapter();

    void showLoadMore();

    void hideLoadMoreProgress();

    void reloadFeatures();

    void showEmptyState();

    void hideEmptyState();

    void setRefreshing(boolean isRefreshing);

    void showErrorState();

    void hideErrorState();

    void showInstabugLogo();

    void hideInstabugLogo();

    void hideLoadMore();

    // Show Methods

    void showLoadMoreProgress();
    void showErrorMessage();
    void showAddFeatureRequest();
    void showFeatureRequestDetails(FeatureRequest featureRequest);
    void showToast(String message);




    // Utils
    boolean isReadOnly();
}

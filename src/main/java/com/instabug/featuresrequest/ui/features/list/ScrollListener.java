/*
 * Starts paging. Whenever the list is scrolled so that its last item is visible and no load is
 * pending, it sets the fragment's loadingMore flag and asks the presenter for the next page.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.widget.AbsListView;

public class ScrollListener implements AbsListView.OnScrollListener {

    private final FeatureRequestsFragment fragment;

    public ScrollListener(FeatureRequestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0)
            if (firstVisibleItem + visibleItemCount == totalItemCount && !FeatureRequestsFragment.isLoadingMore(fragment)) {
                FeatureRequestsFragment.setLoadingMore(fragment, true);
                ((RequestsPresenterBase) FeatureRequestsFragment.getPresenter(fragment)).loadMore();
            }
    }
}

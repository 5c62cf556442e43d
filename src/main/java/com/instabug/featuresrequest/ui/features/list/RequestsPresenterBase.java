/*
 * Each tab owns a RequestsDataSource and a myPosts flag. The constructor asks for the first page
 * at once, later pages come through loadMore, and PageCallbacks turns each outcome into the view's
 * refreshing, empty, error and load-more states. Rows are bound straight from the data source's
 * cache by position. Votes are sent through FeatureRequestService and rolled back on the request
 * object when the server refuses them. The view may be gone when an answer arrives, so each use of
 * it is checked for null.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.featuresrequest.ui.features.RequestsDataSource;
import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.core.ui.BasePresenter;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONObject;

/**
 * Drives one tab of the feature-request list: loads its pages from the server, binds its rows
 * and sends the votes cast on them. The first page is asked for as soon as the presenter exists.
 */
public abstract class RequestsPresenterBase extends BasePresenter<FeatureRequestsView>
        implements FeatureRequestsPresenterContract {

    private final RequestsDataSource dataSource;
    private final boolean myPosts;

    protected RequestsPresenterBase(FeatureRequestsView view, RequestsDataSource dataSource, boolean myPosts) {
        super(view);
        this.dataSource = dataSource;
        this.myPosts = myPosts;
        // Runs after both fields are set, because the load needs them; the shown subclasses only
        // pass arguments to this constructor.
        reloadFeatures();
    }

    private Context getContext() {
        // Requests use the SDK's application context rather than a screen's.
        return Instabug.getApplicationContext();
    }

    public int getCount() {
        return dataSource.getCache().getCount();
    }

    public boolean hasMore() {
        return dataSource.hasMore();
    }

    public void reloadFeatures() {
        FeatureRequestsView view = this.view.get();
        if (view != null) {
            view.setRefreshing(true);
        }
        dataSource.loadFirstPage(getContext(), myPosts, new PageCallbacks());
    }

    public void refresh() {
        reloadFeatures();
    }

    /**
     * Asks for nothing once the last page has arrived.
     */
    public void loadMore() {
        // hasMore holds the last page's isHasMore flag, so once the server says no pages remain
        // this does nothing until a reload.
        if (!hasMore()) {
            return;
        }
        FeatureRequestsView view = this.view.get();
        if (view != null) {
            view.showLoadMoreProgress();
        }
        dataSource.loadNextPage(getContext(), myPosts, new PageCallbacks());
    }

    public void onFooterAdded() {
        FeatureRequestsView view = this.view.get();
        if (view != null) {
            // With white labeling enabled the footer hides the Instabug logo; in any other state
            // it shows it.
            if (InstabugCore.getFeatureState(Feature.WHITE_LABELING) == Feature.State.ENABLED) {
                view.hideInstabugLogo();
            } else {
                view.showInstabugLogo();
            }
        }
    }

    public void onItemClicked(int position) {
        FeatureRequestsView view = this.view.get();
        if (view != null) {
            view.showFeatureRequestDetails(dataSource.getCache().getFeatureRequest(position));
        }
    }

    public void onEmptyStateActionClicked() {
        FeatureRequestsView view = this.view.get();
        // A read-only view never opens the add form from the empty state.
        if (view != null && !view.isReadOnly()) {
            view.showAddFeatureRequest();
        }
    }

    public void onErrorStateClicked() {
        FeatureRequestsView view = this.view.get();
        if (view != null) {
            // The error state is cleared before reloading so the refresh spinner shows in its
            // place.
            view.hideErrorState();
        }
        reloadFeatures();
    }

    public void onVoteAdded(FeatureRequest featureRequest) {
        sendVote(featureRequest, true);
    }

    public void onVoteRemoved(FeatureRequest featureRequest) {
        sendVote(featureRequest, false);
    }

    /**
     * The row already shows the vote; if the server does not take it, the vote is taken back.
     */
    private void sendVote(final FeatureRequest featureRequest, final boolean voted) {
        FeatureRequestService.getInstance().vote(getContext(), featureRequest.getId(), voted,
                new Request.Callbacks<JSONObject, Throwable>() {
                    @Override
                    public void onSucceeded(JSONObject response) {
                        FeatureRequestsView view = RequestsPresenterBase.this.view.get();
                        if (view != null) {
                            // The redraw shows the vote state already set on the request; nothing
                            // from the response is used.
                            view.refreshAdapter();
                        }
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        InstabugSDKLogger.e(RequestsPresenterBase.this, "Vote failed", error);
                        // Undoes the optimistic change: for an added vote, voted becomes false and
                        // a count of 6 drops back to 5; for a removed vote, voted becomes true and
                        // the count goes back up by one.
                        featureRequest.setVoted(!voted);
                        featureRequest.setVoteCount(featureRequest.getVoteCount() + (voted ? -1 : 1));
                        FeatureRequestsView view = RequestsPresenterBase.this.view.get();
                        if (view != null) {
                            view.refreshAdapter();
                            view.showErrorMessage();
                        }
                    }
                });
    }

    /**
     * position indexes the shared cache, so it must be below getCount.
     */
    public void bindItemView(int position, FeatureRequestItemViewHolder holder) {
        FeatureRequest featureRequest = dataSource.getCache().getFeatureRequest(position);
        holder.setTitle(featureRequest.getTitle());
        holder.setVoteCount(featureRequest.getVoteCount());
        holder.setCommentCount(featureRequest.getCommentsCount());
        holder.setDate(featureRequest.getDate());
        holder.setStatus(featureRequest);
        holder.setVoted(featureRequest.isVoted());
        holder.bindVoteClick(featureRequest);
    }

    /**
     * Handles first-page and next-page loads alike.
     */
    private class PageCallbacks implements Request.Callbacks<Integer, Throwable> {

        @Override
        public void onSucceeded(Integer added) {
            FeatureRequestsView view = RequestsPresenterBase.this.view.get();
            if (view == null) {
                return;
            }
            view.setRefreshing(false);
            // An empty cache after a load shows the empty state; otherwise any stale empty or
            // error state is cleared and the load-more footer is shown again.
            if (getCount() == 0) {
                view.showEmptyState();
            } else {
                view.hideEmptyState();
                view.hideErrorState();
                view.showLoadMore();
            }
            view.refreshAdapter();
        }

        @Override
        public void onFailed(Throwable error) {
            InstabugSDKLogger.e(RequestsPresenterBase.this, "Loading feature requests failed", error);
            FeatureRequestsView view = RequestsPresenterBase.this.view.get();
            if (view == null) {
                return;
            }
            view.setRefreshing(false);
            // With no rows, the whole screen becomes the error state. With rows present, they
            // stay, because RequestsDataSource leaves its cache as it was on failure; the footer
            // is hidden and a message is shown.
            if (getCount() == 0) {
                view.showErrorState();
            } else {
                view.hideLoadMore();
                view.showErrorMessage();
            }
        }
    }
}

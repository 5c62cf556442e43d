package com.instabug.featuresrequest.ui.features;

import android.content.Context;

import com.instabug.featuresrequest.models.FeatureRequestPage;
import com.instabug.featuresrequest.network.service.FeatureRequestService;
import com.instabug.library.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the feature-request list from the server a page at a time into the given cache.
 */
public class RequestsDataSource {

    private final FeatureRequestsModel cache;
    private boolean hasMore = true;

    public RequestsDataSource(FeatureRequestsModel cache) {
        this.cache = cache;
    }

    public FeatureRequestsModel getCache() {
        return cache;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Loads the first page again; the cache is emptied and the paging starts over once it arrives,
     * so a refused load leaves both as they were.
     */
    public void loadFirstPage(Context context, boolean myPosts, Request.Callbacks<Integer, Throwable> callbacks) {
        load(context, myPosts, true, callbacks);
    }

    public void loadNextPage(Context context, boolean myPosts, Request.Callbacks<Integer, Throwable> callbacks) {
        load(context, myPosts, false, callbacks);
    }

    /**
     * On success the callbacks receive the number of requests the page added.
     */
    private void load(Context context, boolean myPosts, final boolean firstPage,
                      final Request.Callbacks<Integer, Throwable> callbacks) {
        FeatureRequestService.getInstance().fetchFeatureRequests(context, firstPage ? 1 : cache.page, myPosts,
                new Request.Callbacks<JSONObject, Throwable>() {
                    @Override
                    public void onSucceeded(JSONObject response) {
                        FeatureRequestPage page;
                        try {
                            page = FeatureRequestPage.fromJsonObject(response);
                        } catch (JSONException e) {
                            callbacks.onFailed(e);
                            return;
                        }
                        if (firstPage) {
                            cache.clear();
                            cache.page = 1;
                        }
                        int added = 0;
                        if (page.getItems() != null) {
                            cache.addFeatureRequests(page.getItems());
                            added = page.getItems().size();
                        }
                        hasMore = page.isHasMore();
                        cache.nextPage();
                        callbacks.onSucceeded(added);
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        callbacks.onFailed(error);
                    }
                });
    }
}

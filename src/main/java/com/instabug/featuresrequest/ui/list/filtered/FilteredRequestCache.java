/*
 * Holds one process-wide, mutable list of feature requests behind the FeatureRequestsModel
 * interface, created lazily on the first getInstance call. The filtered fragment's presenter reads
 * it through a RequestsDataSource, while clear and addFeatureRequests empty or extend the list and
 * each read indexes straight into it.
 */
package com.instabug.featuresrequest.ui.list.filtered;

import java.util.ArrayList;
import java.util.List;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.features.FeatureRequestsModel;

import strings.StringLookup;

public class FilteredRequestCache extends FeatureRequestsModel {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile FilteredRequestCache instance;
    private List requests;

    // make cache be singleton
    private FilteredRequestCache() {
        // Refuses a second construction once the singleton has been assigned.
        if (instance != null)
            throw new RuntimeException(StringLookup.lookup(1555));

        requests = new ArrayList();
    }

    public static FilteredRequestCache getInstance() {
        if (instance == null) {
            synchronized (FilteredRequestCache.class) {
                if (instance == null) {
                    instance = new FilteredRequestCache();
                }
            }
        }
        return instance;
    }

    @Override
    public FeatureRequest getFeatureRequest(int position) {
        return (FeatureRequest) requests.get(position);
    }

    @Override
    public void clear() {
        requests.clear();
    }

    @Override
    public void addFeatureRequests(List featureRequests) {
        requests.addAll(featureRequests);
    }

    @Override
    public List getFeatureRequests() {
        // Returns the live list, not a copy, so changes made by the caller alter the cache.
        return requests;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

}

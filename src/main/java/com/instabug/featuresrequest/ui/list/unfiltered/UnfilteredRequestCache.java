/*
 * Keeps one lazily created, process-wide list of feature requests for the unfiltered list screen,
 * exposed through FeatureRequestsModel. Its presenter reads it through a RequestsDataSource. clear
 * empties the list and addFeatureRequests appends in order, so calling clear first and then adding
 * replaces the contents.
 */
package com.instabug.featuresrequest.ui.list.unfiltered;

import java.util.ArrayList;
import java.util.List;

import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.featuresrequest.ui.features.FeatureRequestsModel;

import strings.StringLookup;

public class UnfilteredRequestCache extends FeatureRequestsModel {

    private static volatile UnfilteredRequestCache instance;
    private List requests;

    private UnfilteredRequestCache() {
        if (instance != null) {
            throw new RuntimeException(StringLookup.lookup(19805));
        }
        requests = new ArrayList();
    }

    public static UnfilteredRequestCache getInstance() {
        if (instance == null) {
            synchronized (UnfilteredRequestCache.class) {
                if (instance == null) {
                    instance = new UnfilteredRequestCache();
                }
            }
        }
        return instance;
    }

    @Override
    public FeatureRequest getFeatureRequest(int position) {
        // Indexes straight into the list, so a position outside 0 to getCount() minus 1 throws
        // IndexOutOfBoundsException.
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
        // Returns the live list itself, so changes made by the caller alter the cache.
        return requests;
    }

    @Override
    public int getCount() {
        return requests.size();
    }

}

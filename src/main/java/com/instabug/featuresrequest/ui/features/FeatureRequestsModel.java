package com.instabug.featuresrequest.ui.features;

import com.instabug.featuresrequest.models.FeatureRequest;

import java.util.List;

/**
 * Paged list of feature requests. Subclasses own the storage, and the base class only tracks which
 * page comes next.
 */
public abstract class FeatureRequestsModel {

    /**
     * One-based page number. It starts at 1, and nextPage only ever moves it forward, for example
     * 1, then 2, then 3.
     */
    public int page = 1;

    public abstract FeatureRequest getFeatureRequest(int position);

    public abstract void clear();

    /**
     * @param featureRequests adds feature requests from the result
     */
    public abstract void addFeatureRequests(List<FeatureRequest> featureRequests);

    /**
     * @return List of feature requests
     */
    public abstract List<FeatureRequest> getFeatureRequests();

    /**
     * @return Count of current feature requests.
     */
    public abstract int getCount();

    /**
     * Call this method when the user navigate to next page
     */
    public void nextPage() {
        this.page++;
    }
}

package com.instabug.featuresrequest.ui.features.list;

/**
 * Lets a screen that added a request have the list start again from its first page.
 */
public interface FeatureRequestsCallbacks {

    void resetList(Boolean addedNow);
}

package com.instabug.featuresrequest.data.remote;

import com.instabug.featuresrequest.models.PendingComment;

/**
 * The server side of a feature request's details: its timeline and the comments sent on it.
 */
public interface FeatureRequestApi {

    void fetchFeatureRequest(long featureId, FeatureRequestCallback callback);

    void submitComment(PendingComment comment, FeatureRequestCallback callback);
}

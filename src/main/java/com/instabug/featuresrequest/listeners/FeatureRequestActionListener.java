package com.instabug.featuresrequest.listeners;

import com.instabug.featuresrequest.models.FeatureRequest;

/**
 * What the user does on a row of the feature-request list.
 */
public interface FeatureRequestActionListener {

    void onItemClicked(int position);

    void onVoteAdded(FeatureRequest featureRequest);

    void onVoteRemoved(FeatureRequest featureRequest);
}

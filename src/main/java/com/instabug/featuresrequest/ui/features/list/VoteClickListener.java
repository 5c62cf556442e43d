/*
 * Toggles a vote on click. It flips the voted flag and vote count on the bound FeatureRequest
 * itself, restyles the row through the holder, sets the button's ripple color and reports the
 * change to the holder's listener. The row updates before any server result.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.graphics.Color;
import android.view.View;

import com.instabug.featuresrequest.models.FeatureRequest;
import strings.StringLookup;

public class VoteClickListener implements View.OnClickListener {

    private final FeatureRequestItemViewHolder holder;
    private final FeatureRequest featureRequest;

    public VoteClickListener(FeatureRequestItemViewHolder holder, FeatureRequest featureRequest){
        this.holder = holder;
        this.featureRequest = featureRequest;
    }

    @Override
    public void onClick(View v) {
        if (featureRequest.isVoted()) {
            //reduce the vote count and set the background clicked
            featureRequest.setVoteCount(featureRequest.getVoteCount() - 1);
            featureRequest.setVoted(false);
            // The holder is restyled from the flag just changed, so the row shows the new state at
            // once.
            holder.setVoted(featureRequest.isVoted());
            FeatureRequestItemViewHolder.getVoteButton(holder).setRippleColor(Color.parseColor(StringLookup.lookup(11484)));
            // The listener is the list fragment, which hands the request to the presenter.
            FeatureRequestItemViewHolder.getListener(holder).onVoteRemoved(featureRequest);

        } else {
            // increase the vote count and set the not background as clicked.
            featureRequest.setVoted(true);
            featureRequest.setVoteCount(featureRequest.getVoteCount() + 1);
            FeatureRequestItemViewHolder.getVoteButton(holder).setRippleColor(Color.parseColor(StringLookup.lookup(11485)));
            holder.setVoted(featureRequest.isVoted());

            // Reported last, after the model and row already show the added vote.
            FeatureRequestItemViewHolder.getListener(holder).onVoteAdded(featureRequest);
        }
    }
}

/*
 * Creates the unfiltered feature-request list screen and hands its presenter the shared
 * UnfilteredRequestCache through a RequestsDataSource. The arguments bundle carries the caller's
 * show-message flag plus a second flag fixed to false, the value the filtered fragment sets to
 * true.
 */
package com.instabug.featuresrequest.ui.list.unfiltered;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.instabug.featuresrequest.ui.features.RequestsDataSource;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsFragment;
import com.instabug.featuresrequest.ui.features.list.RequestsPresenterBase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import strings.StringLookup;

@SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
public class UnfilteredRequestsFragment extends FeatureRequestsFragment {

    public static UnfilteredRequestsFragment newInstance(boolean isToShowMessage) {
        Bundle args = new Bundle();

        args.putBoolean(StringLookup.lookup(19800), isToShowMessage);
        args.putBoolean(StringLookup.lookup(19801), false);
        UnfilteredRequestsFragment fragment = new UnfilteredRequestsFragment();
        // Arguments are set before the fragment is attached, so Android restores them if it
        // recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public RequestsPresenterBase createPresenter() {
        return new UnfilteredRequestsPresenter(this, new RequestsDataSource(UnfilteredRequestCache.getInstance()));
    }
}

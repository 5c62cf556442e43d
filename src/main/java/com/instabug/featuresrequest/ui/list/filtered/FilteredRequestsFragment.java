/*
 * Builds the filtered feature-request list screen and gives its presenter the shared
 * FilteredRequestCache through a RequestsDataSource. newInstance packs the caller's show-message
 * flag plus a second flag fixed to true, which the unfiltered fragment sets to false.
 * createPresenter ties the presenter to this fragment.
 */
package com.instabug.featuresrequest.ui.list.filtered;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.instabug.featuresrequest.ui.features.RequestsDataSource;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsFragment;
import com.instabug.featuresrequest.ui.features.list.RequestsPresenterBase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import strings.StringLookup;

@SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
public class FilteredRequestsFragment extends FeatureRequestsFragment {

    public static FilteredRequestsFragment newInstance(boolean isToShowMessage) {
        Bundle args = new Bundle();

        args.putBoolean(StringLookup.lookup(2079), isToShowMessage);
        args.putBoolean(StringLookup.lookup(2080), true);
        FilteredRequestsFragment fragment = new FilteredRequestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public RequestsPresenterBase createPresenter() {
        // Every presenter made here shares the one cache instance, so its contents outlive any
        // single fragment.
        return new FilteredRequestsPresenter(this, new RequestsDataSource(FilteredRequestCache.getInstance()));
    }
}

/*
 * A RequestsPresenterBase that passes false as myPosts, so each page request it makes carries
 * my_posts=false.
 */
package com.instabug.featuresrequest.ui.list.unfiltered;

import com.instabug.featuresrequest.ui.features.RequestsDataSource;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsView;
import com.instabug.featuresrequest.ui.features.list.RequestsPresenterBase;

/**
 * The tab of every feature request.
 */
public class UnfilteredRequestsPresenter extends RequestsPresenterBase {

    public UnfilteredRequestsPresenter(FeatureRequestsView view, RequestsDataSource dataSource) {
        super(view, dataSource, false);
    }
}

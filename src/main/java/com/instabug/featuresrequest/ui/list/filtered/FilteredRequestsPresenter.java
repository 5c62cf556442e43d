/*
 * A RequestsPresenterBase that passes true as myPosts, so each page request it makes carries
 * my_posts=true.
 */
package com.instabug.featuresrequest.ui.list.filtered;

import com.instabug.featuresrequest.ui.features.RequestsDataSource;
import com.instabug.featuresrequest.ui.features.list.FeatureRequestsView;
import com.instabug.featuresrequest.ui.features.list.RequestsPresenterBase;

/**
 * The tab of the requests this user posted.
 */
public class FilteredRequestsPresenter extends RequestsPresenterBase {

    public FilteredRequestsPresenter(FeatureRequestsView view, RequestsDataSource dataSource) {
        super(view, dataSource, true);
    }
}

/*
 * Row click handler. It keeps the position captured when the row was bound and sends it to the
 * adapter's listener, which the fragment forwards to the presenter.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {


    private final FeatureRequestsAdapter adapter;
    private final int position;

    public ItemClickListener(FeatureRequestsAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FeatureRequestsAdapter.getListener(adapter).onItemClicked(position);
    }
}

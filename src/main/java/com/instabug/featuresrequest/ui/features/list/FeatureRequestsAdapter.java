/*
 * List adapter for the feature request ListView. Item count and row binding come from the
 * presenter, and the listener is passed on to each row holder. Rows are inflated only when the
 * ListView has no recycled view, and the holder is kept in the view's tag. getItem and getItemId
 * both return the position, so callers get the index and not a model object.
 */
package com.instabug.featuresrequest.ui.features.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.listeners.FeatureRequestActionListener;

public class FeatureRequestsAdapter extends BaseAdapter {

    private RequestsPresenterBase presenter;
    private FeatureRequestActionListener listener;

    public FeatureRequestsAdapter(
            RequestsPresenterBase presenter,
            FeatureRequestActionListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    /**
     * Static accessor used by ItemClickListener to reach the private listener.
     */
    public static FeatureRequestActionListener getListener(FeatureRequestsAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getCount() {
        return presenter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a FeatureRequest; models are read through the presenter
        // by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeatureRequestItemViewHolder viewHolder;
        // A null convertView means a new row: it is inflated and its holder is stored as the tag.
        // A recycled view reuses the holder found in its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.ib_fr_feature_request_item, parent, false);
            viewHolder = new FeatureRequestItemViewHolder(convertView, listener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeatureRequestItemViewHolder) convertView.getTag();
        }

        presenter.bindItemView(position, viewHolder);

        // The click listener is replaced on every bind because a recycled view may now show a
        // different position.
        convertView.setOnClickListener(new ItemClickListener(this,position));

        return convertView;
    }
}

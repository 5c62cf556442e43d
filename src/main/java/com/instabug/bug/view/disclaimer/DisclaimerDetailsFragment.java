/*
 * Shows the full value of a single DisclaimerItem. The item is passed as a Serializable argument
 * under one StringLookup key, used both when the Bundle is built and when it is read.
 */
package com.instabug.bug.view.disclaimer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.instabug.library.R;
import com.instabug.library.core.ui.InstabugBaseFragment;

import strings.StringLookup;

public class DisclaimerDetailsFragment extends InstabugBaseFragment {
    public TextView detailsText;
    public DisclaimerItem item;

    public static DisclaimerDetailsFragment newInstance(DisclaimerItem item) {
        Bundle args = new Bundle();
        // DisclaimerItem implements Serializable, so it can travel in the argument Bundle and
        // survive recreation.
        args.putSerializable(StringLookup.lookup(13335), item);
        DisclaimerDetailsFragment fragment = new DisclaimerDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayout() {
        return R.layout.instabug_lyt_disclaimer_details;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        detailsText = (TextView) findViewById(R.id.instabug_disclaimer_details);
        item = (DisclaimerItem) getArguments().getSerializable(StringLookup.lookup(13335));

        // When no item is found, the text view keeps its layout default.
        if (item != null) {
            detailsText.setText(String.valueOf(item.getValue()));
        }
    }

}

/*
 * Handles taps on disclaimer rows. It looks up the tapped item in the fragment's adapter and
 * forwards it only when the item is underlined; taps on plain rows do nothing.
 */
package com.instabug.bug.view.disclaimer;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final DisclaimerFragment fragment;

    public ItemClickListener(DisclaimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DisclaimerItem item = fragment.adapter.getItem(position);

        if (item.isUnderlined()) {
            fragment.notifyListener(item);
        }
    }
}

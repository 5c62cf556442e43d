/*
 * Caches a row's key and value text views for DisclaimerAdapter.
 */
package com.instabug.bug.view.disclaimer;

import android.widget.TextView;

public class ViewHolder {
    public TextView keyView;
    public TextView valueView;


    ViewHolder() {
    }
}

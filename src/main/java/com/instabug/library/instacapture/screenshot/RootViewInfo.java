package com.instabug.library.instacapture.screenshot;

import android.view.View;

/**
 * One root view of a window shown for the activity.
 */
public class RootViewInfo {
    private final View view;

    public RootViewInfo(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}

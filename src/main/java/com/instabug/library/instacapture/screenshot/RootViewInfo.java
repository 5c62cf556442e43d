package com.instabug.library.instacapture.screenshot;

import android.view.View;
import android.view.WindowManager;

/**
 * One root view of a window shown for the activity, with the window's layout parameters.
 */
public class RootViewInfo {
    private final View view;
    private final WindowManager.LayoutParams layoutParams;

    public RootViewInfo(View view, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return view;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}

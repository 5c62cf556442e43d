package com.instabug.featuresrequest.utils;

import android.view.View;

/**
 * Colours views of the feature-request screens.
 */
public class ViewUtils {

    /**
     * Fills the view's background with the colour.
     */
    public static void setColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}

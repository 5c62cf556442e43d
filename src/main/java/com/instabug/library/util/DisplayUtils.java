/*
 * Reads the screen height and converts dp to pixels using the resources' display metrics.
 */
package com.instabug.library.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Display sizes and unit conversions.
 */
public class DisplayUtils {

    public static int getDisplayHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Resources resources, int dp) {
        // The cast truncates, so 3 dp at density 2.625 is 7.875 and gives 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}

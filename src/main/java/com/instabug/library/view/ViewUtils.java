/*
 * Converts dp to pixels by the display density and rounds the result, so 10 dp at density 1.5
 * gives 15 px.
 */
package com.instabug.library.view;

import android.content.Context;

/**
 * View measurement helpers.
 */
public class ViewUtils {

    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

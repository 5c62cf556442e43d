package com.instabug.library.util;

import android.content.Context;
import android.view.View;

/**
 * Reads the layout direction of the locale the context is configured with.
 */
public class LocaleHelper {

    public static boolean isRTL(Context context) {
        return context != null && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}

/*
 * Reads the orientation from the context's current resource configuration; anything other than
 * landscape, including undefined, gives false.
 */
package com.instabug.library.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's current orientation.
 */
public class OrientationUtils {

    public static boolean isInLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

/*
 * Reads the host app's icon resource id and its label from the ApplicationInfo of the context held
 * since construction.
 */
package com.instabug.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The host app's name and icon.
 */
public class InstabugAppData {
    private final Context context;

    public InstabugAppData(Context context) {
        this.context = context;
    }

    public int getAppIcon() {
        return context.getApplicationInfo().icon;
    }

    public String getAppName() {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The label comes back as a CharSequence, and String.valueOf turns it into plain text
        // without styling.
        return String.valueOf(context.getPackageManager().getApplicationLabel(applicationInfo));
    }
}

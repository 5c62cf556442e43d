/*
 * Finds user-facing text that the app may override through the settings' custom placeholders, and
 * falls back to the caller's default otherwise.
 */
package com.instabug.library.util;

import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.settings.SettingsManager;

public class PlaceHolderUtils {

    /**
     * The custom text set for the key, else the default.
     */
    public static String getPlaceHolder(InstabugCustomTextPlaceHolder.Key key, String defaultText) {
        InstabugCustomTextPlaceHolder placeHolders = SettingsManager.getInstance().getCustomPlaceHolders();
        String custom = placeHolders != null ? placeHolders.get(key) : null;
        // A null placeholder set, an unset key and an empty custom string each yield defaultText.
        return custom != null && !custom.isEmpty() ? custom : defaultText;
    }
}

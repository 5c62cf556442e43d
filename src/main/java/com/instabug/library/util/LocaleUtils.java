package com.instabug.library.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The string resource as translated for the given locale.
     */
    public static String getLocaleStringResource(Locale locale, int resId, Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }

    /**
     * Whether text in the locale runs right to left.
     */
    public static boolean isRTL(Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The toolkit's locale (the one set for it, else the context's), as a language tag.
     */
    public static String getCurrentLocaleResolved(Context context) {
        return com.instabug.library.Instabug.getLocale(context).toLanguageTag();
    }
}

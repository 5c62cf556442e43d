package com.instabug.library.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of theme attributes.
 */
public class AttrResolver {

    /**
     * The colour the context's theme gives the attribute, references resolved.
     */
    public static int resolveAttributeColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    /**
     * The window background colour of the context's theme.
     */
    public static int getBackgroundColor(Context context) {
        return resolveAttributeColor(context, android.R.attr.colorBackground);
    }
}

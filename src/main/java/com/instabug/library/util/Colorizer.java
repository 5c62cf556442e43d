package com.instabug.library.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.instabug.library.core.InstabugCore;

/**
 * Tints drawables with the toolkit's primary colour.
 */
public class Colorizer {

    /**
     * @return the drawable, tinted with the primary colour, or null for none
     */
    public static Drawable getPrimaryColorTintedDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setColorFilter(new PorterDuffColorFilter(InstabugCore.getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        return tinted;
    }
}

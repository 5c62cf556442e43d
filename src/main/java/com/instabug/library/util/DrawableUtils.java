package com.instabug.library.util;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

/**
 * Drawable helpers.
 */
public class DrawableUtils {

    /**
     * Wraps the drawable so it draws turned by the given degrees around its centre; null stays
     * null.
     */
    public static Drawable getRotateDrawable(final Drawable drawable, final int angle) {
        if (drawable == null) {
            return null;
        }
        return new LayerDrawable(new Drawable[]{drawable}) {
            @Override
            public void draw(Canvas canvas) {
                canvas.save();
                canvas.rotate(angle, getBounds().exactCenterX(), getBounds().exactCenterY());
                super.draw(canvas);
                canvas.restore();
            }
        };
    }

    /**
     * Paints the view's background, keeping its shape, in the colour.
     */
    public static void setColor(View view, int color) {
        view.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

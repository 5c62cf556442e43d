/*
 * Draws a one-colour menu icon whose only state fills a triangle across its bounds. The
 * constructor fixes the paint colour and an intrinsic size of 24 dp. setRTLEnabled and
 * setIconState change what draw produces, and both invalidate so the host redraws. Alpha and
 * colour filter go straight to the shared paint.
 */
package com.instabug.library.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A menu icon in one colour. Its arrow state is a solid triangle pointing back: left, or right when
 * right-to-left is on.
 */
public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        THIN
    }

    public enum IconState {
        ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private boolean rtlEnabled;
    private IconState iconState;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Converts 24 dp to pixels and cuts the result to an int, so at density 2.75 it is 66 px.
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setRTLEnabled(boolean rtlEnabled) {
        this.rtlEnabled = rtlEnabled;
        invalidateSelf();
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // iconState starts null, so nothing is drawn until ARROW is set.
        if (iconState != IconState.ARROW) {
            return;
        }
        Rect bounds = getBounds();
        // The tip sits on one side edge and the base a third of the width in from the other. In
        // bounds 96 wide starting at 0, the tip is at x 0 and the base at 64; with right-to-left
        // on, the tip is at 96 and the base at 32.
        float tip = rtlEnabled ? bounds.right : bounds.left;
        float base = rtlEnabled ? bounds.left + bounds.width() / 3f : bounds.right - bounds.width() / 3f;
        Path arrow = new Path();
        arrow.moveTo(tip, bounds.exactCenterY());
        arrow.lineTo(base, bounds.top);
        arrow.lineTo(base, bounds.bottom);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the triangle leaves the rest of its bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}

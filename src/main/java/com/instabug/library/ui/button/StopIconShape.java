/*
 * Draws the stop icon as an outlined circle plus a filled rounded square in the same color. The
 * color is red when the owner is enabled; otherwise it is parsed from a looked-up color string.
 */
package com.instabug.library.ui.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import strings.StringLookup;

public class StopIconShape extends Shape {
    public final StopButton owner;
    public final float strokeWidth;
    public final float center;
    public final float diameter;
    public final float squareSize;

    public StopIconShape(StopButton owner, float strokeWidth, float center, float diameter, float squareSize) {
        this.owner = owner;
        this.strokeWidth = strokeWidth;
        this.center = center;
        this.diameter = diameter;
        this.squareSize = squareSize;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Color.parseColor throws IllegalArgumentException if the looked-up string is not a valid
        // color.
        paint.setColor(owner.isEnabled() ? Color.RED : Color.parseColor(StringLookup.get(7887 + 8624)));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, diameter / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, squareSize, squareSize);
        // Insetting by half the stroke on each side keeps the square inside the icon area. For
        // example, size 24 with stroke 2 gives a square from 1 to 23.
        rectF.inset(strokeWidth / 2, strokeWidth / 2);
        // The corner radius is 4 raw pixels and does not scale with screen density.
        canvas.drawRoundRect(rectF, 4, 4, paint);
    }
}

/*
 * Draws the mute icon. When the owner is muted it draws a red filled circle; otherwise it draws a
 * black outlined circle crossed by a diagonal line. The state is read from the owner on every
 * draw, so an existing shape shows the current state.
 */
package com.instabug.library.ui.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class MuteIconShape extends Shape {
    public final MuteButton owner;
    public final float strokeWidth;
    public final float center;
    public final float diameter;
    public final float lineLength;

    public MuteIconShape(MuteButton owner, float strokeWidth, float center, float diameter, float lineLength) {
        this.owner = owner;
        this.strokeWidth = strokeWidth;
        this.center = center;
        this.diameter = diameter;
        this.lineLength = lineLength;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        boolean muted = MuteButton.isMuted(owner);
        if (muted) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
            // With FILL_AND_STROKE, the circle reaches half a stroke width past the radius.
            canvas.drawCircle(center, center, diameter / 2, paint);
        } else {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(center, center, diameter / 2, paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(strokeWidth);
            // The diagonal runs at 45° and is shifted down by one stroke width. With lineLength 24
            // and stroke 2 it runs from (0,2) to (24,26).
            canvas.drawLine(0, strokeWidth, lineLength, lineLength + strokeWidth, paint);
        }
    }
}

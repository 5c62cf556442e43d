/*
 * Paints the record button's red circle. On every draw it also updates the owner's TextView text
 * from the recording state: the text is cleared while recording and otherwise set to a looked-up
 * string.
 */
package com.instabug.library.ui.button;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import strings.StringLookup;

public class RecordIconShape extends Shape {
    public final RecordButton owner;
    public final float strokeWidth;
    public final float center;
    public final float diameter;

    public RecordIconShape(RecordButton owner, float strokeWidth, float center, float diameter) {
        this.owner = owner;
        this.strokeWidth = strokeWidth;
        this.center = center;
        this.diameter = diameter;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(center, center, diameter / 2, paint);
        RecordingState recordingState = RecordButton.getRecordingState(owner);
        // false means the TextView text changes, not the label that onDraw paints.
        owner.setLabelText(recordingState == RecordingState.RECORDING ? null : StringLookup.get(6347), false);
    }
}

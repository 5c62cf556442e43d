/*
 * A floating record button with a red circle icon and text set in a custom icon font. setLabelText
 * writes to one of two places: with asLabel false it sets the TextView text, and with true it
 * stores a label that onDraw paints centered. RecordIconShape reads recordingState each time it
 * draws. setRecordingState refreshes the icon, so the shape redraws and updates the text.
 */
package com.instabug.library.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.instabug.library.R;

import strings.StringLookup;

public class RecordButton extends FloatingIconButton {
    @Nullable
    private String labelText;
    @Nullable
    private Paint labelPaint;
    @Nullable
    private RecordingState recordingState;
    private float textOffset;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // Read by RecordIconShape when drawing
    public static RecordingState getRecordingState(RecordButton button) {
        return button.recordingState;
    }

    @Override
    public void init(Context context, @Nullable AttributeSet attrs) {
        super.init(context, attrs);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.instabug_fab_text_size));
        // textOffset raises the drawn label by one stroke width.
        textOffset = getDimension(R.dimen.instabug_fab_circle_icon_stroke);

        setTypeface(ResourcesCompat.getFont(context, R.font.video_icon));
        // Passing false puts the string into the TextView text, not the painted label.
        setLabelText(StringLookup.get(4946), false);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setLabelText(String text, boolean asLabel) {
        if (asLabel) {
            labelText = text;
            invalidate();
        } else {
            super.setText(text);
        }
    }

    @Override
    public Drawable getIconDrawable() {
        float width, size;
        // Size 0 selects the normal dimensions, and any other size selects the mini ones.
        if (getSize() == 0) {
            width = getDimension(R.dimen.instabug_fab_size_normal);
            size = getDimension(R.dimen.instabug_fab_icon_size_normal);
        } else {
            width = getDimension(R.dimen.instabug_fab_size_mini);
            size = getDimension(R.dimen.instabug_fab_icon_size_mini);
        }

        float center = (size / 2);
        float strokeWidth = getDimension(R.dimen.instabug_fab_circle_icon_stroke);

        RecordIconShape shape = new RecordIconShape(this, strokeWidth, center, width);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // labelPaint stays null until init runs, and labelText stays null until setLabelText is
        // called with asLabel true.
        if (labelText != null && labelPaint != null) {
            int labelX = canvas.getWidth() / 2;
            // Ascent is negative and descent positive, so subtracting their average moves the
            // baseline until the glyphs are centered vertically. For example, with height 56,
            // ascent -12, descent 4 and offset 2, the result is 28 + 4 - 2 = 30.
            int labelY =
                    (int) ((canvas.getHeight() / 2f) - ((labelPaint.descent() + labelPaint.ascent()) / 2) - textOffset);

            canvas.drawText(labelText, labelX, labelY, labelPaint);
        }
    }

    public void setRecordingState(RecordingState recordingState) {
        // The state is set before refreshIcon so the new drawable reads the updated value.
        this.recordingState = recordingState;
        refreshIcon();
    }

}

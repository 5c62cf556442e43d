package com.instabug.library.ui.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.instabug.library.R;

/**
 * A round floating button of normal (0) or mini (1) size that draws its icon, centred and of the
 * icon size, under its text. Subclasses set themselves up in init and draw their icon through
 * getIconDrawable, built once set up and again on refreshIcon.
 */
public class FloatingIconButton extends TextView {

    private int size;
    @Nullable
    private Drawable iconDrawable;

    public FloatingIconButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        refreshIcon();
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
    }

    public void setSize(int size) {
        this.size = size;
        requestLayout();
    }

    public int getSize() {
        return size;
    }

    public float getDimension(int dimenRes) {
        return getResources().getDimension(dimenRes);
    }

    public void refreshIcon() {
        iconDrawable = getIconDrawable();
        invalidate();
    }

    @Nullable
    public Drawable getIconDrawable() {
        return null;
    }

    /**
     * Always the button's own size, whatever the layout params ask.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) getDimension(size == 0 ? R.dimen.instabug_fab_size_normal : R.dimen.instabug_fab_size_mini);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (iconDrawable != null) {
            int iconSize = (int) getDimension(size == 0 ? R.dimen.instabug_fab_icon_size_normal : R.dimen.instabug_fab_icon_size_mini);
            int left = (getWidth() - iconSize) / 2;
            int top = (getHeight() - iconSize) / 2;
            iconDrawable.setBounds(left, top, left + iconSize, top + iconSize);
            iconDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}

/*
 * A mini floating stop button whose icon is a StopIconShape sized from the mini dimensions. The
 * shape checks whether the button is enabled on each draw to pick its color.
 */
package com.instabug.library.ui.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import com.instabug.library.R;

public class StopButton extends FloatingIconButton {

    public StopButton(Context context) {
        this(context, null);
    }

    public StopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Size 1 is the mini size, which matches the mini dimensions used in getIconDrawable.
        setSize(1);
        setId(R.id.instabug_video_stop_button);
    }

    @Override
    public Drawable getIconDrawable() {
        float iconSize = getDimension(R.dimen.instabug_fab_icon_size_mini);
        float width = getDimension(R.dimen.instabug_fab_size_mini);
        float strokeWidth = getDimension(R.dimen.instabug_fab_circle_icon_stroke);
        // The center comes from the icon size, while the circle radius comes from the button
        // width.
        float center = (iconSize / 2);

        StopIconShape shape = new StopIconShape(this, strokeWidth, center, width, iconSize);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }
}

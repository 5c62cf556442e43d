/*
 * A mini floating button that toggles mute. The private muted flag sets both the text color and
 * the icon, and MuteIconShape reads the flag through isMuted whenever it draws. Each state change
 * sets the flag before refreshIcon, so the rebuilt icon shows the new state. init leaves the
 * button unmuted.
 */
package com.instabug.library.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.instabug.library.R;
import com.instabug.library.view.IconText;

public class MuteButton extends FloatingIconButton {
    private boolean muted;

    public MuteButton(Context context) {
        this(context, null);
    }

    public MuteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Read by MuteIconShape when drawing
    public static boolean isMuted(MuteButton button) {
        // The flag is private, so the shape needs this static accessor to read it.
        return button.muted;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        // Size 1 is the mini size, which matches the mini dimensions that getIconDrawable uses.
        setSize(1);
        setId(R.id.instabug_video_mute_button);
        setText(IconText.getIcon(1));
        setGravity(Gravity.CENTER);
        showUnmuted();
    }

    public void showUnmuted() {
        muted = false;
        refreshIcon();
        setTextColor(Color.BLACK);
    }

    public void showMuted() {
        muted = true;
        refreshIcon();
        setTextColor(Color.WHITE);
    }

    public boolean toggleMuted() {
        if (muted) {
            showUnmuted();
        } else {
            showMuted();
        }

        // Returns the state after the toggle, so a call on an unmuted button returns true.
        return muted;
    }

    @Override
    public Drawable getIconDrawable() {
        float size = getDimension(R.dimen.instabug_fab_icon_size_mini);
        float width = getDimension(R.dimen.instabug_fab_size_mini);
        float strokeWidth = getDimension(R.dimen.instabug_fab_circle_icon_stroke);
        // The center comes from the icon size, while the radius comes from the button width.
        float center = (size / 2);
        MuteIconShape shape = new MuteIconShape(this, strokeWidth, center, width, size);

        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setAntiAlias(true);

        return drawable;
    }
}

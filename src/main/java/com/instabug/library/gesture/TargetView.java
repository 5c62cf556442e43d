/*
 * Pairs the view a fling was resolved to with its kind; the two factories set the type, so callers
 * only pass the view.
 */
package com.instabug.library.gesture;

import android.view.View;

public class TargetView {
    public View view;
    public TargetType type;

    public static TargetView ofScrollable(View view){
        return new TargetView(TargetType.SCROLLABLE,view);
    }

    public static TargetView ofSwipeable(View view){
        return new TargetView(TargetType.SWIPEABLE,view);
    }

    public TargetView(TargetType type, View view) {
        this.view = view;
        this.type = type;
    }
}

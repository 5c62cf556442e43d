package com.instabug.library.visualusersteps;

import android.view.View;
import android.widget.AbsSeekBar;

public class VisualStepsHelper {

    /**
     * A view whose value is moved by dragging (seek bars and rating bars).
     */
    public static boolean isMovable(View view) {
        return view instanceof AbsSeekBar;
    }
}

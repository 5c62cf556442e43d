/*
 * Reports a pinch to the shared GestureTracker once per scale gesture, located at the focal point
 * between the fingers.
 */
package com.instabug.library.gesture;

import android.view.ScaleGestureDetector;

import com.instabug.library.model.UserAction;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final GestureTracker tracker;

    public ScaleListener(GestureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        tracker.trackAction(UserAction.PINCH, detector.getFocusX(), detector.getFocusY());
        // Returning true lets the detector go on with this gesture, whose later scale events are
        // not reported.
        return true;
    }

}

/*
 * Turns gesture-detector callbacks into tracked user actions: flings, long presses and double taps
 * go to GestureTracker through its static helpers, while single taps are left to its raw-event
 * handling. Flags held on the tracker stop one gesture from being reported twice.
 */
package com.instabug.library.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.instabug.library.model.UserAction;
import com.instabug.library.visualusersteps.StepsReporter;

public class TapListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureTracker tracker;
    /**
     * Latest down event, kept so that a fling whose first event arrives as null can still be
     * located.
     */
    @Nullable
    private MotionEvent lastDownEvent;

    public TapListener(GestureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // taps are tracked from the raw touch events in GestureTracker
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastDownEvent = e;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) {
            e1 = lastDownEvent;
        }
        GestureTracker.dispatchAction(tracker, UserAction.FLING, e1);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The tracker clears this flag on its next ACTION_DOWN, so each press yields at most one
        // long-press step here.
        if (!GestureTracker.isLongPressed(tracker)) {
            GestureTracker.dispatchAction(tracker, UserAction.LONG_PRESS, e);
            GestureTracker.setLongPressed(tracker, true);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The tracker clears this flag on the next up event that stays within the tap slop, and
        // that up event is then not also recorded as a plain tap.
        if (!GestureTracker.isDoubleTapped(tracker)) {
            StepsReporter.getInstance().handleDoubleTap();
            GestureTracker.dispatchAction(tracker, UserAction.DOUBLE_TAP, e);
            GestureTracker.setDoubleTapped(tracker, true);
        }
        return false;
    }
}

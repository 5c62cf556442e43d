/*
 * Calls the listener on a leftward fling made with two fingers. Touch events arrive from outside
 * through dispatchTouch, which drops single-finger moves and marks a two-finger move.
 * TwoFingerSwipeListener then checks the fling direction and that mark. show creates the detector
 * and hide discards it, so dispatchTouch does nothing while hidden.
 */
package com.instabug.library.invocation.invoker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.instabug.library.invocation.InvocationListener;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.util.InstabugSDKLogger;

import strings.StringLookup;

public class TwoFingerSwipeInvoker implements InvocationInvoker {

    private Context context;

    @Nullable
    private GestureDetectorCompat gestureDetector;
    private InvocationListener listener;

    /**
     * Set by a move with two or more pointers and cleared after every fling.
     */
    private boolean twoFingerDetected = false;
    @Nullable
    private TwoFingerSwipeListener gestureListener;

    public TwoFingerSwipeInvoker(Context context, InvocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void show() {
        gestureListener = new TwoFingerSwipeListener(this);
        gestureDetector = new GestureDetectorCompat(context, gestureListener);
    }

    /**
     * Moves with fewer than two pointers never reach the detector, so it tracks only the
     * two-finger part of a gesture; other actions always pass through.
     */
    public void dispatchTouch(MotionEvent event) {
        if (gestureDetector == null) {
            return;
        }

        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;

        if (actionCode == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() < 2) {
                return;
            } else {
                twoFingerDetected = true;
            }
        }

        gestureDetector.onTouchEvent(event);
    }

    /**
     * True for a leftward move at least as horizontal as vertical. For example, x going from 500
     * to 200 with a 100 px vertical change passes, since 300 >= 100.
     */
    private boolean isSwipeLeft(MotionEvent event1, MotionEvent event2) {
        return event1 != null && event2 != null && event1.getX() > event2.getX()
                && (event1.getX() - event2.getX()) >= Math.abs(event1.getY() - event2.getY());
    }

    @Override
    public void hide() {
        gestureListener = null;
        gestureDetector = null;
    }

    public static class TwoFingerSwipeListener extends GestureDetector.SimpleOnGestureListener {

        final TwoFingerSwipeInvoker owner;

        public TwoFingerSwipeListener(TwoFingerSwipeInvoker owner) {
            this.owner = owner;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            if (owner.isSwipeLeft(e1, e2)) {
                if (owner.twoFingerDetected) {
                    InstabugSDKLogger.d(StringLookup.get(3770), StringLookup.get(3771));

                    InvocationManager.getInstance().setLastUsedInvoker(owner);
                    owner.listener.onInvoke();
                }
            }

            // Cleared whether or not the fling matched, so each invocation needs a new two-finger
            // move. Returning false leaves the fling unconsumed.
            owner.twoFingerDetected = false;

            return false;
        }
    }
}

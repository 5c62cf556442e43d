package com.instabug.library.invocation.invoker;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a fling as handled only when it is a downward swipe.
 */
public class SwipeDownGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is a swipe down when it moves less than 90px sideways and more than 90px down
        float dx = Math.abs(e2.getX() - e1.getX());
        float dy = e2.getY() - e1.getY();
        float horizontalThreshold = 90;
        float verticalThreshold = 90;
        // y grows downward, so dy must be positive. Example: dx 30 and dy 120 count as a swipe.
        return dx < horizontalThreshold && dy > verticalThreshold;
    }

}

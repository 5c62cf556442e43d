/*
 * SwipeGestureListener calls these on qualifying flings and confirmed single taps.
 */
package com.instabug.survey.ui.touch;

public interface SwipeCallbacks {
    void onSwipeUp();

    void onSwipeDown();

    void onSwipeRight();

    void onSwipeLeft();

    void onTap();
}

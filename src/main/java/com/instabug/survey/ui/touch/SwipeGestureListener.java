package com.instabug.survey.ui.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.instabug.library.Instabug;
import com.instabug.library.internal.device.InstabugDeviceProperties;
import com.instabug.library.util.InstabugSDKLogger;

/**
 * Used to listen to fling events and respond accordingly
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * A vertical swipe must pass this speed on tablets or the phone speed below; horizontal swipes
     * only need VELOCITY_MIN.
     */
    private static final float VELOCITY_THRESHOLD_TABLET = 3000F;
    private static final float VELOCITY_THRESHOLD_PHONE = 6000F;
    private static final float DISTANCE_THRESHOLD = 300F;
    private static final float VELOCITY_MIN = 800F;

    private final SwipeCallbacks callbacks;

    public SwipeGestureListener(SwipeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true reports the down event as handled, so the rest of the gesture keeps
        // reaching this listener.
        return true;
    }

    private float getVelocityThreshold() {
        return (InstabugDeviceProperties.isTablet(Instabug.getApplicationContext())) ? VELOCITY_THRESHOLD_TABLET : VELOCITY_THRESHOLD_PHONE;
    }

    /**
     *
     * @param e1 the first down motion event that started the fling
     * @param e2 the move motion event that triggered the current onFling
     * @param velocityX X velocity of the fling (pixels/second)
     * @param velocityY Y velocity of the fling (pixels/second)
     * @return {@code true} if the event is consumed, {@code false} otherwise
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            float distanceY = e2.getY() - e1.getY();
            float distanceX = e2.getX() - e1.getX();
            // The longer axis decides the direction; a fling with equal X and Y travel is treated
            // as vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (Math.abs(distanceX) > DISTANCE_THRESHOLD && Math.abs(velocityX) > VELOCITY_MIN) {
                    if (distanceX > 0) {
                        callbacks.onSwipeRight();
                    } else {
                        callbacks.onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(distanceY) > DISTANCE_THRESHOLD && Math.abs(velocityY) > VELOCITY_MIN) {
                if (distanceY > 0) {
                    // A vertical fling that passes distance and VELOCITY_MIN but not the device
                    // threshold is still consumed, with no callback.
                    if (Math.abs(velocityY) > getVelocityThreshold())
                        callbacks.onSwipeDown();
                } else {
                    if (Math.abs(velocityY) > getVelocityThreshold())
                        callbacks.onSwipeUp();
                }
                return true;
            }
        } catch (Exception exception) {
            // Any failure, such as a null start event, is logged and the fling is reported as not
            // consumed.
            InstabugSDKLogger.e(this, exception.getMessage(), exception);
        }
        return false;
    }

    /**
     *
     * @param e the motion event of the confirmed single tap
     * @return {@code true} if the event is consumed, {@code false} otherwise
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callbacks.onTap();
        // The tap is forwarded first; the result then comes from the superclass.
        return super.onSingleTapConfirmed(e);
    }
}

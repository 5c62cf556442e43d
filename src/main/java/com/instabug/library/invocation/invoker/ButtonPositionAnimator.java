/*
 * Animates the floating button toward a target position on the main looper. beginAnimation stores
 * the target and start time and posts this runnable, and each run reposts itself until 400 ms have
 * passed. Calling cancelAnimation removes pending posts, as a new touch press does.
 */
package com.instabug.library.invocation.invoker;

import android.os.Handler;
import android.os.Looper;

public class ButtonPositionAnimator implements Runnable {

    public final FloatingRecordingButton button;
    private Handler handler;

    private float targetX, targetY;

    private long startTime;

    /**
     *
     * @param button the floating button
     */
    ButtonPositionAnimator(FloatingRecordingButton button) {
        this.button = button;
        handler = new Handler(Looper.getMainLooper());
    }

    private void cancelAnimation() {
        handler.removeCallbacks(this);
    }

    private void beginAnimation(float x, float y) {
        targetX = x;
        targetY = y;

        startTime = System.currentTimeMillis();
        handler.post(this);
    }

    static void cancelAnimationOf(ButtonPositionAnimator instance) {
        instance.cancelAnimation();
    }

    static void beginAnimationOf(ButtonPositionAnimator instance, float x, float y) {
        instance.beginAnimation(x, y);
    }

    @Override
    public void run() {
        // Stops once the button has no parent, so pending frames do nothing after the button is
        // removed.
        if (button.getParent() == null) {
            return;
        }
        long duration = 400;
        long elapsed = System.currentTimeMillis() - startTime;
        float progress = Math.min(1f, elapsed / (float) duration);
        // The remaining distance is measured from the current position, so motion eases out; e.g.
        // at 200 ms from x 0 toward 100 the button jumps to 50, and at progress 1 it lands on the
        // target.
        float deltaX = progress * (targetX - button.controller.getButtonX());
        float deltaY = progress * (targetY - button.controller.getButtonY());
        button.setPosition((int) (button.controller.getButtonX() + deltaX), (int) (button.controller.getButtonY() + deltaY));
        // if progress < 1 then there are more animation steps in the queue
        if (progress < 1) {
            handler.post(this);
        }
    }

}

/*
 * Draggable recording button whose position state lives in the controller: buttonX, buttonY and
 * the layout params are stored there, and setPosition is where they are written and the margins
 * refreshed. Touches go first to a gesture detector for swipe-down flings, which snap the button
 * to a corner. Otherwise press, move and release drag the button, treat short presses as clicks
 * and snap it on release. Snapping hands the chosen corner to a ButtonPositionAnimator, which
 * calls setPosition on each frame.
 */
package com.instabug.library.invocation.invoker;

import android.content.Context;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.instabug.library.R;
import com.instabug.library.ui.button.RecordButton;

public class FloatingRecordingButton extends RecordButton {

    public final VideoRecordingButtonManager controller;
    @Nullable
    private ButtonPositionAnimator animator;
    private boolean dragEnabled = true;
    private boolean isDragging = false;

    private float lastRawX;
    private float lastRawY;
    private long touchDownTime;
    @Nullable
    private GestureDetector gestureDetector;

    /**
     *
     * @param controller The controller for the recording button
     * @param context context used to create the floating button
     */
    public FloatingRecordingButton(VideoRecordingButtonManager controller, Context context) {
        super(context);
        this.controller = controller;
        gestureDetector = new GestureDetector(context, new SwipeDownGestureListener());
        animator = new ButtonPositionAnimator(this);
        setId(R.id.instabug_floating_button);
    }

    /**
     * Each axis is chosen separately against half the screen, so the target is always one of the
     * four corner margins; e.g. with width 1080, x 600 goes to maxLeftMargin and x 400 to
     * minLeftMargin.
     */
    void snapToEdge() {
        int x, y;

        // snap to nearest horizontal edge
        if (controller.getButtonX() >= controller.getScreenWidth() / 2) {
            x = controller.getMaxLeftMargin();
        } else {
            x = controller.getMinLeftMargin();
        }

        // snap to nearest vertical edge
        if (controller.getButtonY() >= (controller.getScreenHeight() / 2)) {
            y = controller.getMaxTopMargin();
        } else {
            y = controller.getMinTopMargin();
        }

        if (animator != null) {
            ButtonPositionAnimator.beginAnimationOf(animator, x, y);
        }
    }

    /**
     * A move is dropped when the new top would be 50 px or less, keeping the button below the
     * status bar. An accepted move also lays out the panel buttons again, closes the panel on a
     * significant move, and hides the hint.
     */
    public void moveBy(float dx, float dy) {
        float newY = controller.getButtonY() + dy;
        float statusBarHeight = 50;
        if (newY > statusBarHeight) {
            setPosition((int) (controller.getButtonX() + dx), (int) (controller.getButtonY() + dy));
            controller.layoutButtons();

            // Close the actions panel
            if (controller.isPanelExpanded() && controller.isSignificantMove(dx, dy)) {
                controller.removeButtons();
            }

            controller.hideHintText();
        }
        float proximityToRight = 50;
        // Snaps only when dragging is enabled and no drag is in progress, the right margin is
        // under 50 px, and the top margin is within 250 px of half the display height.
        if (dragEnabled && !isDragging && controller.getButtonParams() != null && Math.abs(controller.getButtonParams().rightMargin) < proximityToRight) {


            float verticalBounceProximity = 250;
            boolean nearMiddleHeight = Math.abs(controller.getButtonParams().topMargin - (getContext().getResources().getDisplayMetrics().heightPixels / 2)) < verticalBounceProximity;

            if (nearMiddleHeight) {
                snapToEdge();
            }
        }
    }

    /**
     * Move the floating button to new position.
     * <p>
     * NOTE: This is NOT the move by dx,dy distance.
     * This the move to position x,y mechanism to be used by animator.
     *
     * @param x new position of the x-axis.
     * @param y new position of the y-axis.
     */
    public void setPosition(int x, int y) {
        controller.setButtonX(x);
        controller.setButtonY(y);

        if (controller.getButtonParams() != null) {

            controller.getButtonParams().leftMargin = controller.getButtonX();
            controller.getButtonParams().rightMargin = controller.getScreenWidth() - controller.getButtonX();

            // if orientation is landscape, add container size (of navigation bar) to the rightMargin
            if (controller.getOrientation() == Configuration.ORIENTATION_LANDSCAPE &&
                    controller.getDisplayWidth() > controller.getScreenWidth()) {
                // In landscape, when the display is wider than the usable screen, 48 dp is added
                // to the right margin, e.g. 96 px at density 2.
                controller.getButtonParams().rightMargin += 48 * controller.getDensity();
            }

            controller.getButtonParams().topMargin = controller.getButtonY();
            controller.getButtonParams().bottomMargin = controller.getScreenHeight() - controller.getButtonY();
        }
        setLayoutParams(controller.getButtonParams());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A swipe-down fling is consumed whole: the button snaps, and the manual drag code,
        // including the last-coordinate update, is skipped.
        boolean consumed = dragEnabled && gestureDetector != null && gestureDetector.onTouchEvent(event);
        if (consumed) {
            snapToEdge();
        } else {
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    touchDownTime = System.currentTimeMillis();
                    if (animator != null) {
                        ButtonPositionAnimator.cancelAnimationOf(animator);
                    }
                    isDragging = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        // Deltas come from the previous event's raw screen coordinates, which stay
                        // steady while the view itself moves.
                        float dx = rawX - lastRawX;
                        float dy = rawY - lastRawY;
                        moveBy(dx, dy);
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    long dt = System.currentTimeMillis() - touchDownTime;
                    long tapThreshold = 200;
                    // A release within 200 ms of the press counts as a tap and fires the click
                    // listener, which the controller sets to its own onClick.
                    if (dt < tapThreshold) {
                        // It was a tap
                        this.performClick();
                    }

                    isDragging = false;
                    snapToEdge();
            }

            // Record last coordinates
            lastRawX = rawX;
            lastRawY = rawY;
        }

        // indicate that we handled this event
        return true;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Every params change, including each setPosition, is mirrored into the controller so
        // other classes read the current margins; the cast requires FrameLayout.LayoutParams.
        controller.setButtonParams((FrameLayout.LayoutParams) params);
        super.setLayoutParams(params);
    }
}

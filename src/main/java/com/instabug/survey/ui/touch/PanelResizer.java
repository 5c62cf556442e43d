/*
 * Resizes an ancestor of a touched view as the finger drags vertically. It fires ResizeCallbacks
 * when the height crosses fixed ratios of the height the container had when the gesture began. The
 * dispatch methods pick the target container and capture baseHeight, then handleTouchEvent
 * processes each event. All state is static, so every caller shares one tracked gesture.
 * baseHeight must return to -1, through reset or a fired callback, before the next gesture can
 * recapture it.
 */
package com.instabug.survey.ui.touch;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import strings.StringLookup;

public class PanelResizer {

    /**
     * Refreshed from ViewConfiguration on every ACTION_DOWN; stays zero until the first down event
     * arrives.
     */
    private static int touchSlop;
    private static float lastRawY;
    /**
     * -1 means not captured yet; the next dispatch call stores the target container's current
     * layout height here.
     */
    private static int baseHeight = -1;
    private static float downX;
    private static float downY;

    private static ResizeCallbacks listener;
    /**
     * True once a minimize or tap has fired in this gesture, which stops ACTION_UP from firing or
     * animating again.
     */
    private static boolean dragging;

    static {
        // loads the static values of this class
        StringLookup.init(PanelResizer.class, 311);
    }


    /**
     * @param view       the view whose ancestor container is resized
     * @param event      motion event
     * @param expandable determines whether the resize should be expanding or contracting
     * @param callbacks  callbacks
     */
    public static void dispatchTouchWithFlags(View view, MotionEvent event, boolean expandable, boolean isTablet,
                                              @NonNull ResizeCallbacks callbacks) {
        if (listener == null) {
            listener = callbacks;
        }

        ViewParent viewParent = view.getParent();
        if (!expandable) {
            // Non-expandable resizing climbs three more levels, so the target is the fourth
            // ancestor of view rather than its parent.
            viewParent = viewParent.getParent().getParent().getParent();
        }
        view = (View) viewParent;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (baseHeight == -1) {
            baseHeight = layoutParams.height;
        }
        handleTouchEvent(event, expandable, isTablet, callbacks, view, layoutParams);
    }

    /**
     * @param view      the view whose parent is resized
     * @param event     motion event
     * @param callbacks callbacks
     */
    public static void dispatchTouch(View view, MotionEvent event, @NonNull ResizeCallbacks callbacks) {
        if (listener == null) {
            listener = callbacks;
        }

        View parent = (View) view.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

        if (baseHeight == -1) {
            baseHeight = layoutParams.height;
        }
        // The direct parent is always resized as a non-expandable phone panel.
        handleTouchEvent(event, false, false, callbacks, parent, layoutParams);
    }

    /**
     * @param event      motion event
     * @param expandable determines whether the resize should be expanding or contracting
     * @param callbacks  callbacks
     */
    public static void handleTouchEvent(MotionEvent event, boolean expandable, boolean isTablet,
                                        @NonNull ResizeCallbacks callbacks, View view, ViewGroup.LayoutParams layoutParams) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                downX = event.getX();
                downY = event.getY();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down (raw Y growing) shrinks the container by the distance
                // moved. For example, lastRawY 500 and raw Y 560 take height 400 to 340. The
                // compound assignment truncates the float result to int.
                float y = lastRawY;
                float yRaw = event.getRawY();
                if (isTablet) {
                    if (y < yRaw) {
                        layoutParams.height -= event.getRawY() - lastRawY;
                        view.setLayoutParams(layoutParams);
                        lastRawY = event.getRawY();
                    } else {
                        // On tablets the container only grows back up to baseHeight, and lastRawY
                        // advances only while it grows.
                        if (lastRawY > event.getRawY() && layoutParams.height < baseHeight) {
                            layoutParams.height += lastRawY - event.getRawY();
                            view.setLayoutParams(layoutParams);
                            lastRawY = event.getRawY();
                        }
                    }
                } else if (!expandable) {
                    if (y < yRaw) {
                        layoutParams.height -= event.getRawY() - lastRawY;
                        view.setLayoutParams(layoutParams);
                        lastRawY = event.getRawY();
                    } else {
                        // lastRawY advances even when the height is already at base, so upward
                        // movement past baseHeight is dropped rather than saved for later.
                        if (lastRawY > event.getRawY()) {
                            if (layoutParams.height < baseHeight) {
                                layoutParams.height += lastRawY - event.getRawY();
                                view.setLayoutParams(layoutParams);
                            }
                        }
                        lastRawY = event.getRawY();
                    }
                } else {
                    // Expandable phone panels grow without a cap, which lets the ratio check below
                    // reach its tap threshold.
                    if (y < yRaw) {
                        layoutParams.height -= event.getRawY() - lastRawY;
                        view.setLayoutParams(layoutParams);
                        lastRawY = event.getRawY();
                    } else {
                        if (lastRawY > event.getRawY()) {
                            layoutParams.height += lastRawY - event.getRawY();
                            view.setLayoutParams(layoutParams);
                            lastRawY = event.getRawY();
                        }
                    }
                }

                if (expandable) {
                    // More than twice the base height, e.g. over 800 for base 400, counts as a tap
                    // on phones, once: the next event captures the base height again; tablets
                    // return before dragging is cleared.
                    if (layoutParams.height / (float) baseHeight > 2.0f) {
                        if (isTablet)
                            return;
                        callbacks.onTap();
                        baseHeight = -1;
                    }
                    dragging = false;
                } else if (layoutParams.height / (float) baseHeight < .7f) {
                    dragging = true;
                    callbacks.onMinimize();
                    baseHeight = -1;
                } else {
                    dragging = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                boolean taped = false;
                float eventX = event.getX();
                float eventY = event.getY();
                // A touch that stayed within slop counts as a tap only for expandable phone panels
                // that are not already dragging.
                if (isWithinSlop(downX, eventX, downY, eventY)) {
                    if (expandable && !dragging && !isTablet) {
                        callbacks.onTap();
                        dragging = true;
                        baseHeight = -1;
                        taped = true;
                    }
                }
                if (!dragging) {
                    // For a shrunk expandable panel, below 70% minimizes and otherwise it springs
                    // back; 300 of 400 (0.75) animates back to 400. A grown panel above 1.4 times
                    // base taps on phones, for example 600 of 400, and smaller growth springs
                    // back.
                    if (expandable) {
                        if (baseHeight != layoutParams.height && baseHeight > layoutParams.height) {

                            if (layoutParams.height / (float) baseHeight < .7f) {
                                dragging = true;
                                callbacks.onMinimize();
                                baseHeight = -1;
                                break;
                            } else {
                                animateHeight(view, layoutParams.height, baseHeight);
                            }

                        } else if (baseHeight != layoutParams.height && baseHeight < layoutParams.height) {

                            if (layoutParams.height / (float) baseHeight > 1.4f) {
                                if (!isTablet) {
                                    callbacks.onTap();
                                    baseHeight = -1;
                                }
                            } else {
                                animateHeight(view, layoutParams.height, baseHeight);
                            }
                        } else {
                            // Height equal to base leaves nothing to do, and baseHeight is kept.
                            break;
                        }
                    } else if (baseHeight != layoutParams.height && baseHeight > layoutParams.height) {
                        animateHeight(view, layoutParams.height, baseHeight);

                    } else {
                        // An unchanged or taller non-expandable panel has nothing to animate.
                        break;
                    }

                } else if (!taped) {
                    // A gesture already handled by a minimize in this gesture leaves baseHeight as
                    // it is.
                    break;
                }
                baseHeight = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Runs the layout height from one value to the other over 300 ms, writing each frame through
     * HeightUpdateListener.
     */
    private static void animateHeight(View view, int from, int to) {
        ValueAnimator va = ValueAnimator.ofInt(from, to);
        va.addUpdateListener(new HeightUpdateListener(view));
        va.setDuration(300);
        va.start();
    }

    /**
     * Method that checks whether the two (x,y) points are within {@link #touchSlop}
     *
     * @param rootX x coordinate point for first point
     * @param newX  x coordinate point for second point
     * @param rootY y coordinate point for first point
     * @param newY  y coordinate point for second point
     * @return boolean representing what is stated above
     */
    private static boolean isWithinSlop(float rootX, float newX, float rootY, float newY) {
        // The check is inclusive: a distance equal to touchSlop on either axis still counts as
        // within.
        return !(Math.abs(rootX - newX) > touchSlop) && !(Math.abs(rootY - newY) > touchSlop);
    }


    /**
     * Lets the next dispatch call install a new callbacks object as listener.
     */
    public static void clearListener() {
        listener = null;
    }

    /**
     * Makes the next dispatch recapture baseHeight and leaves no stale lastRawY from an earlier
     * gesture.
     */
    public static void reset() {
        baseHeight = -1;
        lastRawY = -1;
    }
}

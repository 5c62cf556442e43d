package com.instabug.library.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsSeekBar;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.tabs.TabLayout;
import com.instabug.library.Feature;
import com.instabug.library.FeatureRegistry;
import com.instabug.library.Instabug;
import com.instabug.library.model.UserAction;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.tracking.UserStepsTracker;
import com.instabug.library.util.StringUtility;
import com.instabug.library.visualusersteps.VisualStepsHelper;
import com.instabug.library.visualusersteps.VisualStepsRecorder;

import kjcvl.___30;

/**
 * Turns raw touch events into user steps and repro steps for the view under the finger.
 */
public class GestureTracker {

    private static GestureTracker instance;
    private final ScaleGestureDetector scaleDetector;
    private final int longPressTimeout;
    private final int tapTimeout;
    private final GestureDetector gestureDetector;
    @SuppressWarnings("UnusedDeclaration")
    private float downX, downY;
    // the max distance between the downX,downY and upX,upY in which we consider this touch a tap
    private int tapSlop = 200;
    /**
     * Set on ACTION_DOWN and ACTION_UP; -1 until the first touch.
     */
    private long downTime = -1, upTime = -1;
    private boolean longPressed = false;
    private boolean doubleTapped = false;

    private GestureTracker() {
        // Both detectors are built from the application context, so one tracker serves every
        // activity.
        gestureDetector = new GestureDetector(Instabug.getApplicationContext(), new TapListener(this));
        scaleDetector = new ScaleGestureDetector(Instabug.getApplicationContext(), new ScaleListener(this));
        // Timeouts are read once here and compared against press durations in isLongPress.
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    public static GestureTracker getInstance() {
        if (instance == null) {
            instance = new GestureTracker();
        }
        return instance;
    }

    private static String getResourceName(Context ctx, int resId) {
        // Views without an id get no resource name rather than a lookup.
        if (resId == View.NO_ID) {
            return null;
        }
        try {
            return ctx != null && ctx.getResources() != null
                    ? ctx.getResources().getResourceEntryName(resId)
                    : null;
        } catch (Resources.NotFoundException e) {
            // resource id not found
            return null;
        }
    }

    private void handleTouchAction(UserAction type, MotionEvent event) {
        if (event != null) {
            trackAction(type, (int) event.getRawX(), (int) event.getRawY());
        }
    }

    /**
     * Static accessors let the listeners in this package read and update the private gesture
     * state.
     */
    public static void dispatchAction(GestureTracker tracker, UserAction type, MotionEvent event) {
        tracker.handleTouchAction(type, event);
    }

    public static boolean isDoubleTapped(GestureTracker tracker) {
        return tracker.doubleTapped;
    }

    /**
     * Returns the value it was given, not the previous state.
     */
    public static boolean setDoubleTapped(GestureTracker tracker, boolean doubleTapped) {
        tracker.doubleTapped = doubleTapped;
        return doubleTapped;
    }

    public static boolean isLongPressed(GestureTracker tracker) {
        return tracker.longPressed;
    }

    public static boolean setLongPressed(GestureTracker tracker, boolean longPressed) {
        tracker.longPressed = longPressed;
        return longPressed;
    }

    private boolean isTap(float downX, float upX, float downY, float upY) {
        float deltaX = Math.abs(downX - upX);
        float deltaY = Math.abs(downY - upY);
        // Both axes must stay within tapSlop. With tapSlop 200, a move of 150 by 250 pixels is not
        // a tap because the vertical delta exceeds the limit.
        return !(deltaX > tapSlop) && !(deltaY > tapSlop);

    }

    /**
     * Walks up the ancestors of {@code view} searching for a target view of type {@link TargetType#SCROLLABLE} or
     * {@link TargetType#SWIPEABLE}.
     *
     * @param view any view
     * @return a {@link TargetView} containing a result or {@code null}
     */
    @Nullable
    private TargetView findTargetAncestor(@NonNull View view) {
        ViewParent parent = view.getParent();
        // The nearest matching ancestor wins, and scrollable is checked before swipeable at each
        // level.
        while (parent != null) {
            if (parent instanceof ViewGroup) {
                final View parentView = (View) parent;
                if (isScrollable(parentView)) {
                    return TargetView.ofScrollable(parentView);
                }
                if (isSwipeable(parentView)) {
                    return TargetView.ofSwipeable(parentView);
                }
                // A non-ViewGroup parent ends the walk at the top of the hierarchy.
                parent = parent.getParent();
            } else {
                //reached the top without results
                return null;
            }
        }
        return null;
    }

    /**
     * Search for a target view of type {@link TargetType#SCROLLABLE} or {@link TargetType#SWIPEABLE}.
     *
     * @param view any view
     * @return a {@link TargetView} or {@code null}
     */
    @Nullable
    private TargetView findTarget(@NonNull View view) {
        // Check the touched view itself first, then its ancestors
        if (isScrollable(view)) {
            return TargetView.ofScrollable(view);
        }
        if (isSwipeable(view)) {
            return TargetView.ofSwipeable(view);
        }
        return findTargetAncestor(view);
    }

    private void handleTouchEvent(MotionEvent event) {
        float upX;
        float upY;
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // A new press clears the long-press flag, so onLongPress can report again for this
                // gesture.
                longPressed = false;
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                upTime = System.currentTimeMillis();
                // Moves beyond tapSlop are neither taps nor long presses here; flings are reported
                // by the gesture detector.
                if (isTap(downX, upX, downY, upY)) {
                    if (isLongPress()) {
                        handleTouchAction(UserAction.LONG_PRESS, event);
                    } else if (!longPressed && !doubleTapped) {
                        handleTouchAction(UserAction.TAP, event);
                    }
                    // Cleared on every tap-like release, so only the release that follows
                    // onDoubleTap is suppressed.
                    doubleTapped = false;// reset
                }
            default:
                break;
        }
    }

    private boolean isLongPress() {
        // Strictly between the two timeouts. With a tap timeout of 100 ms and a long-press timeout
        // of 500 ms, a 300 ms press counts. Presses of 500 ms or more are left to onLongPress.
        return (upTime - downTime) > (tapTimeout) && (upTime - downTime) < (longPressTimeout);
    }

    /**
     * @param view: the view we need to capture the text off
     * @return the trimmed text
     */
    @Nullable
    private String getTrimmedText(View view) {
        String text = null;
        // The cast depends on the caller checking that the view is a TextView first.
        TextView textView = (TextView) view;
        // Only plain String text is captured; styled or other CharSequence text yields null.
        if (textView.getText() instanceof String) {
            text = (String) textView.getText();
            String trimmedText = StringUtility.trimString(text, 15);
            // The suffix is added only when trimming actually shortened the text.
            if (trimmedText.length() < text.length()) {
                text = trimmedText + ___30.___38(2922);
            }
        }
        return text;
    }

    /**
     * @return a boolean saying if the REPRO_STEPS feature is enabled or not
     */
    private boolean isReproStepsEnabled() {
        return FeatureRegistry.getInstance().getFeatureState(Feature.REPRO_STEPS) == Feature.State.ENABLED;
    }

    /**
     * @return a boolean saying if TRACK_USER_STEPS feature is enabled or not
     */
    private boolean isTrackUserStepsEnabled() {
        return FeatureRegistry.getInstance().getFeatureState(Feature.TRACK_USER_STEPS) == Feature.State.ENABLED;
    }

    /**
     * Checks if a given {@code view} is to be ignored or not.
     *
     * @param view a view
     * @return {@code true} if view is an instance of one of the ignored groups in a group of views, {@code false}
     * otherwise
     */
    private boolean isIgnoredView(View view) {
        // Children of these groups are not searched, so a hit inside one reports the whole group.
        return view instanceof ViewGroup
                 && (view instanceof TabLayout
                || view instanceof NavigationMenuItemView
                || view instanceof BottomNavigationItemView);
    }

    private boolean isScrollable(View view) {
        // The last two checks compare exact class names, so subclasses of those classes do not
        // match.
        return view instanceof ScrollView ||
                view instanceof HorizontalScrollView ||
                view instanceof GridView ||
                view instanceof ListView ||
                view instanceof WebView ||
                view instanceof NestedScrollView ||
                view.getClass().getName().equals(___30.___38(2923)) ||
                view.getClass().getName().equals(___30.___38(2924));
    }

    private boolean isSwipeable(View view) {
        return view instanceof SwitchCompat
                || view instanceof AbsSeekBar
                || view instanceof ViewPager;
    }

    /**
     * Finds the view found at the coordinates {@code x},{@code y} within the window of {@code activity}.
     *
     * @param activity an activity
     * @param x        x coordinate
     * @param y        y coordinate
     * @return a view or {@code null} if not found
     */
    @VisibleForTesting
    public View findViewAt(Activity activity, float x, float y) {
        final View decorView = activity.getWindow().getDecorView();
        return findTouchedView(decorView, (int) x, (int) y);
    }

    private View findTouchedView(View currView, int x, int y) {
        int[] currViewLoc = new int[2];
        currView.getLocationInWindow(currViewLoc);
        // Bounds are inclusive on all four edges, in window coordinates.
        boolean coordinatesFallInsideCurrView =
                y >= currViewLoc[1]
                        && x >= currViewLoc[0]
                        && y <= currViewLoc[1] + currView.getHeight()
                        && x <= currViewLoc[0] + currView.getWidth();
        if (coordinatesFallInsideCurrView) {
            if (currView instanceof ViewGroup && !isIgnoredView(currView)) {
                final ViewGroup currViewAsGroup = (ViewGroup) currView;
                View resultView = null;
                //loop children
                for (int i = 0; i < currViewAsGroup.getChildCount(); i++) {
                    View child = currViewAsGroup.getChildAt(i);
                    final View recursiveCheck = findTouchedView(child, x, y);
                    if (recursiveCheck != null) {
                        resultView = recursiveCheck;
                    }
                    //base case 
                    if (resultView != null) {
                        break;
                    }
                }
                // no child was hit, the group itself is the touched view
                if (resultView == null) {
                    return currView;
                } else { //recursion case
                    return resultView;
                }
            } else {
                return currView;
            }
        }
        // Coordinates outside this view give null, so the parent keeps searching its other
        // children.
        return null;
    }

    public void onTouchEvent(MotionEvent event) {
        // The detectors run first so that the flags set by onLongPress and onDoubleTap are already
        // updated when handleTouchEvent reads them on ACTION_UP.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        handleTouchEvent(event);
    }

    /**
     * Tracks a tapped view (if supported) of the current activity for user steps and repro steps, according to whether
     * the features are enabled or not.
     *
     * @param type action type
     * @param x    x coordinate
     * @param y    y coordinate
     */
    @VisibleForTesting
    public void trackAction(UserAction type, float x, float y) {
        Activity targetActivity = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();

        if (targetActivity == null) {
            return;
        }

        View tappedView = findViewAt(targetActivity, x, y);
        if (tappedView == null) {
            return;
        }

        // A fling is recorded as a scroll or swipe of the nearest scrollable or swipeable view. A
        // fling with no such view is dropped.
        if (type == UserAction.FLING) {
            TargetView target = findTarget(tappedView);
            if (target == null){
                return;
            }
            tappedView = target.view;
            type = target.type == TargetType.SCROLLABLE ? UserAction.SCROLL : target.type == TargetType.SWIPEABLE ? UserAction.SWIPE : type;
        }

        // Non-TextView views carry no text.
        String text = tappedView instanceof TextView ? getTrimmedText(tappedView) : null;
        if (tappedView != null) {
            String tappedViewId = getResourceName(targetActivity, tappedView.getId());
            // track user steps
            if (isTrackUserStepsEnabled()) {
                final String tappedViewType = tappedView.getClass().getName();
                final String activityName = targetActivity.getClass().getName();
                final String description = ReproStepsFormatter.describeGestureStep(type, tappedViewType, tappedViewId, text, activityName);
                UserStepsTracker.getInstance().trackStep(type, description, tappedView.getClass().getName(),
                        text, targetActivity.getClass().getName());
            }
            //track repro steps
            if (isReproStepsEnabled()) {
                UserAction reproStepType = type;
                // Movable views are recorded as MOVE whatever the gesture was.
                if (VisualStepsHelper.isMovable(tappedView)){
                    reproStepType = UserAction.MOVE;
                }

                // Placed after the movable check so that compound buttons always report ENABLE or
                // DISABLE. A checked button maps to DISABLE and an unchecked one to ENABLE.
                if (tappedView instanceof CompoundButton){
                    reproStepType = ((CompoundButton) tappedView).isChecked() ? UserAction.DISABLE : UserAction.ENABLE;
                }

                VisualStepsRecorder.getInstance().captureStep(tappedView, new TrackingCallback(this, tappedView, reproStepType, targetActivity.getClass().getSimpleName()));
            }
        }
    }
}

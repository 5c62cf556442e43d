/*
 * Draws a round floating button over the current activity and calls the listener when the button
 * is tapped. showOnActivity builds a new container and button on every show. On the first show it
 * places the button at the configured edge; on later shows it rescales the last position to the
 * new screen size. The nested FloatingButton turns touch events into drags, taps and snaps, and
 * writes the result into the posX/posY fields and the layoutParams held by the invoker.
 * FloatingButtonSnapAnimator moves the button toward an edge in steps posted to the main looper.
 */
package com.instabug.library.invocation.invoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugState;
import com.instabug.library.R;
import com.instabug.library.invocation.InvocationListener;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.util.InstabugFloatingButtonEdge;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;

public class FloatingButtonInvoker implements InvocationInvoker, View.OnClickListener {

    /**
     * Display density of the activity last shown on; it scales the button size and the extra right
     * margin used in landscape.
     */
    public float density;


    /**
     * Current left and top position of the button in pixels. FloatingButton and its animator read
     * and write these, and they survive between shows so the position can be rescaled.
     */
    public int posX;
    public int posY = 0;

    /**
     * Usable display height and width in pixels from the last show; showOnActivity keeps the
     * previous values briefly to rescale the position.
     */
    private int screenHeight = 0;
    private int screenWidth;

    /**
     * Full physical display width; it stays 0 below API 17, so the landscape widening in
     * setPosition cannot apply there.
     */
    public int realScreenWidth = 0;

    /**
     * Orientation of the activity at the last show; setPosition compares it with
     * ORIENTATION_LANDSCAPE.
     */
    public int orientation = 0;

    /**
     * Created anew on every show and added to the activity's decor view; removeContainer detaches
     * it.
     */
    @Nullable
    private FloatingButtonContainer container;

    /**
     * Shared with FloatingButton, whose setLayoutParams override writes it back. Null means the
     * next show places the button at the configured edge instead of rescaling.
     */
    @Nullable
    private FrameLayout.LayoutParams layoutParams;
    private InvocationListener listener;

    /**
     * Button side length in pixels, 56 density-independent units; at density 3 it is 168.
     */
    private int buttonSize;

    public FloatingButtonInvoker(InvocationListener listener) {
        this.listener = listener;
    }

    /**
     * The screen metrics must be read before the button is positioned, because setPosition and
     * snapToEdge use screenWidth, screenHeight and buttonSize.
     */
    private void showOnActivity(Activity currentActivity) {
        container = new FloatingButtonContainer(Instabug.getApplicationContext());

        orientation = currentActivity.getResources().getConfiguration().orientation;
        density = currentActivity.getResources().getDisplayMetrics().density;

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // Saved before the metrics are overwritten so a kept position can be scaled from the old
        // screen to the new one.
        int oldScreenWidth = screenWidth;
        int oldScreenHeight = screenHeight;

        screenHeight = currentActivity.getResources().getDisplayMetrics().heightPixels;
        screenWidth = currentActivity.getResources().getDisplayMetrics().widthPixels;

        // In Android 4.2+ we can get the real display size of the device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            realScreenWidth = realDisplayMetrics.widthPixels;
        }

        buttonSize = (int) (56 * density);

        FloatingButtonInvoker.FloatingButton floatingButton = new FloatingButton(this, currentActivity);
        // Set the shape
        ShapeDrawable innerCircle = new ShapeDrawable(new OvalShape());
        ShapeDrawable outerCircle = new ShapeDrawable(new OvalShape());

        // Set the color
        outerCircle.getPaint().setColor(Instabug.getPrimaryColor());
        innerCircle.getPaint().setColor(Instabug.getPrimaryColor());

        // Layer the two circles, the upper one inset by 2px
        Drawable[] drawables = new Drawable[2];
        drawables[0] = outerCircle;
        drawables[1] = innerCircle;

        LayerDrawable layers = new LayerDrawable(drawables);
        layers.setLayerInset(0, 0, 0, 0, 0);
        layers.setLayerInset(1, 2, 2, 2, 2);

        floatingButton.setBackgroundDrawable(layers);

        Drawable icon = currentActivity.getResources().getDrawable(R.drawable.instabug_ic_floating_btn);
        assert icon != null;
        floatingButton.setImageDrawable(icon);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER);

        // First show, or first show after refresh: the button starts 10 px past the chosen edge,
        // at the configured vertical offset.
        if (layoutParams == null) {
            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().edge == InstabugFloatingButtonEdge.LEFT) {
                layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT);
                floatingButton.setLayoutParams(layoutParams);
                floatingButton.setPosition(-10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().offset);
            } else {
                layoutParams = new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.RIGHT);
                floatingButton.setLayoutParams(layoutParams);
                floatingButton.setPosition(screenWidth + 10, InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().offset);
            }
        } else {
            // Proportional rescale, computed in float. For example, posX 540 on a 1080-wide screen
            // becomes 540*1920/1080 = 960 on a 1920-wide one.
            float scaledPosX = posX * screenWidth;
            float scaledPosY = posY * screenHeight;
            scaledPosX /= oldScreenWidth;
            scaledPosY /= oldScreenHeight;
            posX = Math.round(scaledPosX);
            posY = Math.round(scaledPosY);
            layoutParams.leftMargin = posX;
            layoutParams.rightMargin = screenWidth - posX;
            layoutParams.topMargin = posY;
            layoutParams.bottomMargin = screenHeight - posY;
            floatingButton.setLayoutParams(layoutParams);
            // The snap's steps run later from the main looper and do nothing while the button has
            // no parent.
            floatingButton.snapToEdge();
        }

        floatingButton.setOnClickListener(this);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        container.addView(floatingButton);

        // The cast requires the window's decor view to be a FrameLayout. The container fills it,
        // so the button margins are measured against the whole window.
        FrameLayout decorView = (FrameLayout) currentActivity.getWindow().getDecorView();
        decorView.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Does nothing when the container was never created or is not attached to a ViewGroup, so hide
     * and refresh can be called repeatedly.
     */
    private void removeContainer() {
        if (container != null && container.getParent() != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    @Override
    public void show() {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            showOnActivity(currentActivity);
        }
    }

    @Override
    public void hide() {
        removeContainer();
    }

    /**
     * When the library is enabled, this hides the button and shows it again with layoutParams
     * cleared, so the button is rebuilt at its configured edge. Otherwise it only removes the
     * button.
     */
    public void refresh() {
        if (Instabug.getState() == InstabugState.ENABLED) {
            hide();
            layoutParams = null;
            show();
        } else {
            removeContainer();
        }
    }

    /**
     * Reached through performClick on a short tap. The button is removed before the listener runs,
     * and this invoker is recorded as the last used one afterwards.
     */
    @Override
    public void onClick(View view) {
        removeContainer();
        listener.onInvoke();

        InvocationManager.getInstance().setLastUsedInvoker(this);

    }

    /**
     * Default placement: the right edge, with offset 250 used as the starting y in pixels.
     */
    public static class FloatingButtonParams {
        public InstabugFloatingButtonEdge edge = InstabugFloatingButtonEdge.RIGHT;
        public int offset = 250;
    }

    public static class FloatingButtonContainer extends FrameLayout {

        public FloatingButtonContainer(Context context) {
            super(context);
        }
    }

    /**
     * A fling counts as a swipe down when it moves more than 90 px downward and less than 90 px
     * sideways. For example, dx 40 with dy 200 matches, but dx 120 does not.
     */
    public static class SwipeDownListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return Math.abs(e2.getX() - e1.getX()) < 90 && e2.getY() - e1.getY() > 90;
        }
    }

    /**
     * An ImageButton that follows the finger, reports quick taps as clicks, and snaps to a side
     * after release or a swipe down.
     */
    public static class FloatingButton extends ImageButton {

        final FloatingButtonInvoker owner;

        @Nullable
        private GestureDetector gestureDetector;
        /**
         * Raw screen coordinates of the previous touch event, used to turn moves into deltas.
         */
        private float lastX;
        private float lastY;

        /**
         * draggable stays true in this class; dragging is true from ACTION_DOWN until ACTION_UP.
         */
        private boolean draggable = true;
        private boolean dragging = false;
        /**
         * Time of ACTION_DOWN, compared at ACTION_UP to detect a tap.
         */
        private long downTime;

        @Nullable
        private FloatingButtonSnapAnimator snapAnimator;

        public FloatingButton(FloatingButtonInvoker owner, Context context) {
            super(context);
            this.owner = owner;
            gestureDetector = new GestureDetector(context, new SwipeDownListener());
            snapAnimator = new FloatingButtonSnapAnimator(this);
            setId(R.id.instabug_floating_button);
        }

        /**
         * Picks a side by which half of the screen posX is in, and pulls y up when the button
         * would hang past the bottom. For example, with screenHeight 1920 and buttonSize 168, posY
         * 1800 is past 1752, so targetY becomes 1920 - 336 = 1584.
         */
        private void snapToEdge() {
            float targetX;
            int targetY;

            if (InvocationManager.getInstance().getCurrentInvocationSettings().getFloatingButtonParams().edge == InstabugFloatingButtonEdge.LEFT) {
                // Left-edge setting: the right half snaps to screenWidth - buttonSize + 10, the
                // left half to -10.
                if (owner.posX >= ((float) owner.screenWidth / 2)) {
                    targetX = owner.screenWidth - owner.buttonSize + 10;
                } else {
                    targetX = -10;
                }
                if (snapAnimator == null) {
                    return;
                }
                if (owner.posY > owner.screenHeight - owner.buttonSize) {
                    targetY = owner.screenHeight - owner.buttonSize * 2;
                } else {
                    targetY = owner.posY;
                }
                snapAnimator.startAnimation(targetX, targetY);
            } else {
                // Right-edge setting: the right half snaps to screenWidth + 10, the left half to
                // buttonSize - 10.
                if (owner.posX >= ((float) owner.screenWidth / 2)) {
                    targetX = owner.screenWidth + 10;
                } else {
                    targetX = owner.buttonSize - 10;
                }
                if (snapAnimator == null) {
                    return;
                }
                if (owner.posY > owner.screenHeight - owner.buttonSize) {
                    targetY = owner.screenHeight - owner.buttonSize * 2;
                } else {
                    targetY = owner.posY;
                }
                snapAnimator.startAnimation(targetX, targetY);
            }
        }

        /**
         * Moves by the finger delta only while the new top stays above 50 px. x and y move
         * together, so a move that would go too high is dropped entirely.
         */
        public void dragBy(float deltaX, float deltaY) {
            float desiredY = owner.posY + deltaY;
            if (desiredY > 50) {
                int desiredX = (int) (owner.posX + deltaX);

                setPosition(desiredX, (int) desiredY);
            }

            // Snaps when no drag is active, the right margin is within 50 px of zero, and the top
            // margin is within 250 px of the screen's vertical middle.
            if (owner.layoutParams != null && draggable && !dragging && Math.abs(owner.layoutParams.rightMargin) < 50 &&
                    Math.abs(owner.layoutParams.topMargin - getContext().getResources().getDisplayMetrics().heightPixels / 2) < 250) {
                snapToEdge();
            }
        }

        /**
         * Always stores the position but updates margins only when layoutParams exist. The right
         * and bottom margins are the remaining distance to the screen edge.
         */
        public void setPosition(int x, int y) {
            owner.posX = x;
            owner.posY = y;

            if (owner.layoutParams != null) {
                owner.layoutParams.leftMargin = owner.posX;
                owner.layoutParams.rightMargin = owner.screenWidth - owner.posX;

                // In landscape, when the real screen is wider than the usable width
                // (e.g. a navigation bar at the side), the right margin is widened.
                if (owner.orientation == Configuration.ORIENTATION_LANDSCAPE
                        && owner.realScreenWidth > owner.screenWidth) {
                    // For example, at density 2 the right margin grows by 96 px.
                    owner.layoutParams.rightMargin += 48 * owner.density;
                }

                owner.layoutParams.topMargin = owner.posY;
                owner.layoutParams.bottomMargin = owner.screenHeight - owner.posY;

                setLayoutParams(owner.layoutParams);
            }
        }

        /**
         * Consumes every event. A swipe down recognised by the gesture detector snaps at once and
         * leaves lastX/lastY untouched; all other events drive the drag steps below.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean isSwipeDown = (draggable && gestureDetector != null &&
                    gestureDetector.onTouchEvent(event));

            if (isSwipeDown) {
                snapToEdge();
            } else {
                float x = event.getRawX();
                float y = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Cancelling a running snap keeps it from fighting the finger during the
                        // new drag.
                        downTime = System.currentTimeMillis();
                        if (snapAnimator != null) {
                            snapAnimator.cancel();
                        }
                        dragging = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            // The delta comes from the previous event's raw coordinates. For
                            // example, lastX 300 and x 340 move the button 40 px right.
                            dragBy(x - lastX, y - lastY);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Under 200 ms from down to up counts as a tap, however far the finger
                        // moved.
                        if (System.currentTimeMillis() - downTime < 200) {
                            performClick();
                        }
                        dragging = false;
                        // After release the button always snaps to a side.
                        snapToEdge();
                        break;
                }

                // Stored after each handled event so the next move is measured from here.
                lastX = x;
                lastY = y;
            }

            return true;
        }

        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            // Keeps the invoker's layoutParams in step with the view. Any params passed in must be
            // FrameLayout.LayoutParams, or the cast fails.
            owner.layoutParams = (FrameLayout.LayoutParams) params;
            super.setLayoutParams(params);
        }

        /**
         * Moves the button toward a target in steps posted to a main-looper Handler; each step
         * uses the time elapsed since startAnimation.
         */
        public static class FloatingButtonSnapAnimator implements Runnable {

            final FloatingButton button;
            private float targetX;
            private float targetY;
            private long startTime;
            private Handler handler;

            private FloatingButtonSnapAnimator(FloatingButton owner) {
                button = owner;
                handler = new Handler(Looper.getMainLooper());
            }

            /**
             * Removes any pending step, which stops the animation where it is.
             */
            private void cancel() {
                handler.removeCallbacks(this);
            }

            /**
             * Restarting replaces the target and the start time; a step already queued continues
             * with the new values.
             */
            private void startAnimation(float x, float y) {
                targetX = x;
                targetY = y;
                startTime = System.currentTimeMillis();
                handler.post(this);
            }

            /**
             * Each step moves the current position by a fraction of the remaining distance, where
             * fraction is elapsed/400 ms capped at 1. For example, at 200 ms posX 100 heading to
             * 300 becomes 200. At 400 ms or later it lands on the target and posts nothing more.
             * It also stops once the button has no parent.
             */
            @Override
            public void run() {
                if (button.getParent() != null) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    float fraction = Math.min(1f, elapsed / (float) 400);

                    button.setPosition((int) (button.owner.posX + fraction * (targetX - button.owner.posX)),
                            (int) (button.owner.posY + fraction * (targetY - button.owner.posY)));

                    if (fraction < 1f) {
                        handler.post(this);
                    }
                }
            }
        }

    }
}

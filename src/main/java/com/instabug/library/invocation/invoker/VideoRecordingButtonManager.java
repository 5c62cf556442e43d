package com.instabug.library.invocation.invoker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.instabug.library.R;
import com.instabug.library.core.eventbus.CurrentActivityLifeCycleEventBus;
import com.instabug.library.core.eventbus.SettingsEvent;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.tracking.ActivityLifeCycleEvent;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.ui.ArrowView;
import com.instabug.library.ui.button.MuteButton;
import com.instabug.library.ui.button.RecordingState;
import com.instabug.library.ui.button.StopButton;
import com.instabug.library.util.AudioCaptureUtils;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kjcvl.___30;

/**
 * Owns the floating record button, its hint arrow and the expandable panel (mute and stop). The
 * views are rebuilt on every resume and configuration change. Positions are in pixels and are
 * measured as margins from the top-left of the decor view.
 */
public class VideoRecordingButtonManager implements View.OnClickListener {

    /**
     * Tolerance in pixels when deciding whether the button sits at a corner, so the panel can
     * open.
     */
    private static final int CORNER_TOLERANCE = 20;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Bounds for the button's top-left corner. snapToEdge and the initial placement always pick
     * one of these values.
     */
    private int minLeftMargin;
    private int maxLeftMargin;
    private int minTopMargin;
    private int maxTopMargin;
    private int buttonX = 0,
            buttonY = 0;
    /**
     * displayWidth stays 0 below API 17, so the landscape right-margin adjustment in setPosition
     * never applies there.
     */
    private int screenWidth = 0,
            screenHeight = 0,
            displayWidth = 0,
            orientation = 0;
    private float density;
    private boolean isRecording = false;
    private boolean isPanelExpanded = false;
    private boolean isAudioEnabled = true;
    private boolean hintTextVisible;
    private int actionsSpacing;
    private int normalButtonSize;
    private int miniButtonSize;
    /**
     * Read directly by RecordingTimerTask to compute the elapsed time.
     */
    long recordingStartTime;

    private RecordingControl recordingControl;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the manager. Timer ticks run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable timerRunnable = new RecordingTimerTask(this);

    @Nullable
    private ArrowView hintText;
    @Nullable
    private FloatingRecordingButton floatingButton;
    @Nullable
    private FrameLayout container;
    @Nullable
    private FrameLayout.LayoutParams buttonParams;
    @Nullable
    private StopButton stopButton;
    @Nullable
    private MuteButton audioToggleButton;
    @Nullable
    private Disposable stoppableSubscription;

    /**
     *
     * @param recordingControl receives the start and stop of the recording.
     */
    public VideoRecordingButtonManager(RecordingControl recordingControl) {
        this.recordingControl = recordingControl;
    }

    /**
     * The top of the visible display frame. Used as minTopMargin so the button is never placed
     * under the status bar.
     */
    private static int getStatusBarTop(@NonNull Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Attaches the recording button and its views and listeners to the given activity.
     *
     * @param currentActivity current visible activity. This must not be null.
     * @param screenWidth width of visible area on the activity window. This is used to move the button across the screen.
     * @param screenHeight height of visible area on the activity window. This is used to move the button across the screen.
     */
    private void showOnActivity(Activity currentActivity, int screenWidth, int screenHeight) {
        // the container that which contains all the views.
        container = new FrameLayout(currentActivity);
        // Each call creates a new container and new child views. The previous container must
        // already be detached (PAUSED or detachAll), otherwise two layers end up on the decor
        // view.
        orientation = currentActivity.getResources().getConfiguration().orientation;

        int statusBarTop = getStatusBarTop(currentActivity);

        density = currentActivity.getResources().getDisplayMetrics().density;
        DisplayMetrics realMetrics = new DisplayMetrics();

        // getRealMetrics includes the navigation bar. screenWidth does not, which is what
        // setPosition compares against.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            currentActivity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            displayWidth = realMetrics.widthPixels;
        }

        normalButtonSize = (int) currentActivity.getResources().getDimension(R.dimen.instabug_fab_size_normal);
        miniButtonSize = (int) currentActivity.getResources().getDimension(R.dimen.instabug_fab_size_mini);
        actionsSpacing = (int) currentActivity.getResources().getDimension(R.dimen.instabug_fab_actions_spacing);

        // Worked example: with screenWidth 1080, a 168 px button and 48 px spacing, the button can
        // sit from x 0 to x 864.
        minLeftMargin = 0;
        maxLeftMargin = screenWidth - normalButtonSize - actionsSpacing;
        minTopMargin = statusBarTop;
        maxTopMargin = screenHeight - normalButtonSize - actionsSpacing;

        hintText = new ArrowView(currentActivity);
        hintText.setText(R.string.instabug_str_video_recording_hint);

        audioToggleButton = new MuteButton(currentActivity);

        // hide the audio toggle when audio can't be captured
        if (!AudioCaptureUtils.isAudioCaptureAvailable() && audioToggleButton.getVisibility() == View.VISIBLE) {
            audioToggleButton.setVisibility(View.GONE);
        }

        // The mute button is recreated each time, so its look is restored from the remembered
        // audio flag.
        if (isAudioEnabled) {
            audioToggleButton.showUnmuted();
        } else {
            audioToggleButton.showMuted();
        }

        audioToggleButton.setOnClickListener(new AudioToggleClickListener(this));

        stopButton = new StopButton(currentActivity);
        // Replaces the previous call's subscription (remove also disposes it), so one consumer
        // follows the stop button at a time. unsubscribe releases the current one.
        if (stoppableSubscription != null) {
            subscriptions.remove(stoppableSubscription);
        }
        stoppableSubscription = InternalScreenRecordHelper.getInstance().getIsStoppableObservable()
                .subscribe(new StoppableStateConsumer(this));
        subscriptions.add(stoppableSubscription);

        stopButton.setOnClickListener(new StopClickListener(this));

        floatingButton = new FloatingRecordingButton(this, currentActivity);

        // buttonParams is null on first show and after a configuration change, so the button goes
        // to the configured corner. On resume the old params are kept and the button keeps its
        // position.
        if (buttonParams == null) {

            buttonParams = new FrameLayout.LayoutParams(normalButtonSize, normalButtonSize, Gravity.TOP | Gravity.LEFT);
            // FloatingRecordingButton.setLayoutParams also stores these params back into
            // buttonParams.
            floatingButton.setLayoutParams(buttonParams);

            switch (InvocationManager.getInstance().getCurrentInvocationSettings().getVideoRecordingButtonPosition()) {
                case TOP_RIGHT:
                    floatingButton.setPosition(maxLeftMargin, minTopMargin);
                    break;

                case TOP_LEFT:
                    floatingButton.setPosition(minLeftMargin, minTopMargin);
                    break;

                case BOTTOM_LEFT:
                    floatingButton.setPosition(minLeftMargin, maxTopMargin);
                    break;

                case BOTTOM_RIGHT:
                default:
                    floatingButton.setPosition(maxLeftMargin, maxTopMargin);
                    break;
            }
        } else {
            // keep the button's previous position and snap it to the nearest edge
            float scaledButtonX = (float) (buttonX * screenWidth) / screenWidth;
            float scaledButtonY = (float) (buttonY * screenHeight) / screenHeight;
            buttonX = Math.round(scaledButtonX);
            buttonY = Math.round(scaledButtonY);

            buttonParams.leftMargin = buttonX;
            buttonParams.rightMargin = screenWidth - buttonX;
            buttonParams.topMargin = buttonY;
            buttonParams.bottomMargin = screenHeight - buttonY;
            floatingButton.setLayoutParams(buttonParams);
            // Animates from the kept coordinates to the nearest corner for the current screen
            // size.
            floatingButton.snapToEdge();
        }

        // The hint arrow is only offered before recording has started.
        if (!isRecording) {
            showHintText();
        }

        floatingButton.setOnClickListener(this);
        container.addView(floatingButton);
        // The new button would otherwise show the default state instead of RECORDING after a
        // resume or rotation.
        updateRecordingState();

        // The decor view is cast to FrameLayout so the container can overlay the whole window.
        FrameLayout rootView = (FrameLayout) currentActivity.getWindow().getDecorView();
        rootView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Called when ever the screen configuration is changed, this detaches the current views and
     * attaches them again to the current activity using the new screen size.
     *
     * @param newConfig new configurations.
     */
    private void handleConfigurationChange(Configuration newConfig) {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            // Not handling config change for this activity
            return;
        }
        // update layout and draw it to the new screen orientation
        detachAll();
        // Clearing the params makes showOnActivity place the button at the configured corner of
        // the new orientation, instead of reusing old coordinates.
        buttonParams = null;
        // Sizes come from the new Configuration in dp, not from display metrics, which may not
        // have been updated yet. Example: 411 dp at density 2.625 gives 1078 px after truncation.
        screenWidth = (int) dpToPx(currentActivity.getApplicationContext(), newConfig.screenWidthDp);
        screenHeight = (int) dpToPx(currentActivity.getApplicationContext(), newConfig.screenHeightDp);
        showOnActivity(currentActivity, screenWidth, screenHeight);
    }

    private static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when the product of the two deltas has magnitude above 1. A move along a single axis
     * never counts. Example: dx 2, dy 0.4 gives 0.8, which is not significant.
     */
    boolean isSignificantMove(float dx, float dy) {
        return (dx != 0 && dy != 0 && dx * dy > 1) || (dx * dy < -1);
    }

    void setAudioEnabled(boolean audioEnabled) {
        this.isAudioEnabled = audioEnabled;
    }

    void setButtonX(int buttonX) {
        this.buttonX = buttonX;
    }

    void setButtonY(int buttonY) {
        this.buttonY = buttonY;
    }

    int getButtonX() {
        return buttonX;
    }

    int getButtonY() {
        return buttonY;
    }

    int getScreenWidth() {
        return screenWidth;
    }

    int getScreenHeight() {
        return screenHeight;
    }

    int getMaxLeftMargin() {
        return maxLeftMargin;
    }

    int getMinLeftMargin() {
        return minLeftMargin;
    }

    int getMaxTopMargin() {
        return maxTopMargin;
    }

    int getMinTopMargin() {
        return minTopMargin;
    }

    int getDisplayWidth() {
        return displayWidth;
    }

    int getOrientation() {
        return orientation;
    }

    float getDensity() {
        return density;
    }

    int getNormalButtonSize() {
        return normalButtonSize;
    }

    @Nullable
    FloatingRecordingButton getFloatingButton() {
        return floatingButton;
    }

    @Nullable
    ArrowView getHintText() {
        return hintText;
    }

    @Nullable
    StopButton getStopButton() {
        return stopButton;
    }

    @Nullable
    MuteButton getAudioToggleButton() {
        return audioToggleButton;
    }

    RecordingControl getRecordingControl() {
        return recordingControl;
    }

    Handler getHandler() {
        return handler;
    }

    Runnable getTimerRunnable() {
        return timerRunnable;
    }

    boolean isRecording() {
        return isRecording;
    }

    void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    boolean isPanelExpanded() {
        return isPanelExpanded;
    }

    void setButtonParams(FrameLayout.LayoutParams buttonParams) {
        this.buttonParams = buttonParams;
    }

    @Nullable
    FrameLayout.LayoutParams getButtonParams() {
        return buttonParams;
    }

    /**
     * This is called when the user taps on the start recording button.
     *
     * @param v floating button of video recording mode.
     */
    @Override
    public void onClick(View v) {
        // The panel toggles on every tap. Recording is only started by the first tap. Later taps
        // just open or close the panel.
        togglePanel();
        if (!isRecording) {
            if (floatingButton != null) {
                floatingButton.setLabelText(___30.___38(10804), true);
            }

            // The flag is set before start() so that a re-entrant call sees recording as already
            // begun.
            isRecording = true;
            if (recordingControl != null) {
                recordingControl.start();
            }

            if (floatingButton != null) {
                floatingButton.setRecordingState(RecordingState.RECORDING);
            }
        }

        // Runs even when already recording. hideHintText does nothing if the hint is not shown.
        hideHintText();
    }

    /**
     * Subscribe to activity lifecycle events.
     */
    private void subscribeLifeCycleEvents() {
        subscriptions.add(CurrentActivityLifeCycleEventBus.getInstance()
                .subscribe(new LifeCycleEventConsumer(this))
        );
    }

    /**
     * Subscribe to settings events.
     */
    private void subscribeSettingsEvents() {
        subscriptions.add(
                SettingsEvent.getInstance()
                        .subscribe(new SettingsEventConsumer(this))
        );
    }

    /**
     * Subscribes to the events required to show and detach the feature video recording button
     */
    public void subscribe() {
        subscribeLifeCycleEvents();
        subscribeSettingsEvents();
    }

    /**
     * Unsubscribes from all the events and resets the state.
     */
    public void unsubscribe() {
        // clear() disposes the current subscriptions but lets the same CompositeDisposable accept
        // new ones, so subscribe() can be called again later.
        subscriptions.clear();
        reset();
    }

    /**
     * This is called when the user starts recording the video, this
     * starts the recording timer.
     */
    public void startTimer() {
        recordingStartTime = System.currentTimeMillis();
        // Dropping any pending tick first keeps a single timer chain running. The first tick runs
        // immediately.
        handler.removeCallbacks(timerRunnable);
        handler.postDelayed(timerRunnable, 0L);

    }

    /**
     * Reset the recording state, stop the timer and detach the container.
     */
    public void reset() {
        // Audio goes back to enabled, so the next session starts unmuted.
        isRecording = false;
        isAudioEnabled = true;
        isPanelExpanded = false;
        handler.removeCallbacks(timerRunnable);
        detachContainer();
    }

    private void showHintText() {
        // hintTextVisible guards against adding the hint twice. addView throws for a view that
        // already has a parent.
        if (buttonParams == null || hintTextVisible || buttonParams.leftMargin == minLeftMargin) {
            // Don't show the text next to the button if the button is at the leftmost position
            return;
        }
        hintTextVisible = true;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (hintText != null) {
            hintText.setLayoutParams(params);
            // Posted so that it runs after layout, when the hint's width and height are known.
            hintText.post(new HintPositionUpdater(this, params));
        }

        if (container != null) {
            container.addView(hintText);
        }
    }

    /**
     * Remove the hint text attached to the feature video recording button.
     */
    void hideHintText() {
        // Only clears the flag if it was set, so repeated calls are harmless.
        if (hintTextVisible) {
            hintTextVisible = false;
            if (container != null) {
                container.removeView(hintText);
            }
        }
    }

    /**
     * Open the feature video recording options panel which contains (Audio togging button, stop button).
     */
    private void showButtons() {
        // The panel opens only when the button is within 20 px of both a horizontal and a vertical
        // bound. With null params the check is skipped.
        if (buttonParams != null) {
            // The panel only opens when the button sits at a corner of the screen. Allowing 20-pixel error, because
            // button might not be exactly at those points.
            boolean awayFromHorizontalEdges = Math.abs(buttonParams.leftMargin - minLeftMargin) > CORNER_TOLERANCE &&
                    Math.abs(buttonParams.leftMargin - maxLeftMargin) > CORNER_TOLERANCE;
            boolean awayFromVerticalEdges = Math.abs(buttonParams.topMargin - minTopMargin) > CORNER_TOLERANCE &&
                    Math.abs(buttonParams.topMargin - maxTopMargin) > CORNER_TOLERANCE;
            if (awayFromHorizontalEdges || awayFromVerticalEdges) {
                return;
            }
        }

        // Any previous parent is dropped before re-adding, because addView throws for a view that
        // still has a parent.
        layoutButtons();

        // Audio control button
        if (audioToggleButton != null && audioToggleButton.getParent() != null) {
            ((ViewGroup) audioToggleButton.getParent()).removeView(audioToggleButton);
        }
        if (container != null) {
            container.addView(audioToggleButton);
        }

        // Stop record button
        if (stopButton != null && stopButton.getParent() != null) {
            ((ViewGroup) stopButton.getParent()).removeView(stopButton);
        }
        if (container != null) {
            container.addView(stopButton);
        }

        // Set only after both buttons have been added. An early return above leaves the panel
        // closed.
        isPanelExpanded = true;
    }

    /**
     * Hides all the feature video recording elements, called on pause and on configuration change.
     */
    void detachAll() {
        // The hint is removed after the container. The hint lives inside the container, so it
        // leaves the window either way. The panel leaves with the container, so it counts as
        // closed.
        detachContainer();
        hideHintText();
        isPanelExpanded = false;
    }

    /**
     * Removes the container along with all the feature video recording elements
     */
    void detachContainer() {
        if (container != null) {
            // The container field is kept after removal. showOnActivity replaces it on the next
            // show.
            container.setOnClickListener(null);

            if (container.getParent() != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }
    }

    /**
     * Called when ever this should refresh the layout on the current activity.
     */
    private void refreshLayout() {
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            // Uses the current display metrics and keeps buttonParams, so a resumed activity shows
            // the button at its previous coordinates.
            screenHeight = currentActivity.getResources().getDisplayMetrics().heightPixels;
            screenWidth = currentActivity.getResources().getDisplayMetrics().widthPixels;
            showOnActivity(currentActivity, screenWidth, screenHeight);
        } else {
            InstabugSDKLogger.w(___30.___38(10802), ___30.___38(10803));
        }
    }

    /**
     * Update the layout params for the active feature video recording button based on the new position.
     */
    void layoutButtons() {
        // The mini buttons are centred under the normal button. Example: (168 − 96) / 2 gives a 36
        // px offset.
        FrameLayout.LayoutParams audioButtonLayoutParams = new FrameLayout.LayoutParams(miniButtonSize, miniButtonSize);
        FrameLayout.LayoutParams stopButtonLayoutParams = null;
        if (buttonParams != null) {
            audioButtonLayoutParams.leftMargin = buttonParams.leftMargin + (normalButtonSize - miniButtonSize) / 2;
            audioButtonLayoutParams.rightMargin = buttonParams.rightMargin + (normalButtonSize - miniButtonSize) / 2;
        }

        if (stopButton != null) {
            stopButtonLayoutParams = new FrameLayout.LayoutParams(miniButtonSize, miniButtonSize);
            stopButtonLayoutParams.leftMargin = buttonParams.leftMargin + (normalButtonSize - miniButtonSize) / 2;
            stopButtonLayoutParams.rightMargin = buttonParams.rightMargin + (normalButtonSize - miniButtonSize) / 2;
        }


        // If there is more than room for two mini buttons and their spacing above the button, the
        // panel stacks upward. Example: 2 × (96 + 2 × 48) = 384 px.
        int panelHeight = 2 * (this.miniButtonSize + 2 * this.actionsSpacing);
        if (buttonParams != null) {
            // Place the buttons above the floating button when there is room for them, below it otherwise
            if (buttonParams.topMargin > panelHeight) {
                // The stop button sits nearest the floating button and the audio button sits
                // farther out, in both directions.
                int stopButtonTopMargin = buttonParams.topMargin - miniButtonSize - actionsSpacing;
                int audioButtonTopMargin = stopButtonTopMargin - miniButtonSize - actionsSpacing;
                if (stopButtonLayoutParams != null) {
                    stopButtonLayoutParams.topMargin = stopButtonTopMargin;
                }
                audioButtonLayoutParams.topMargin = audioButtonTopMargin;
            } else {
                int stopButtonTopMargin = buttonParams.topMargin + normalButtonSize + actionsSpacing;
                int audioButtonTopMargin = stopButtonTopMargin + miniButtonSize + actionsSpacing;
                if (stopButtonLayoutParams != null) {
                    stopButtonLayoutParams.topMargin = stopButtonTopMargin;
                }
                audioButtonLayoutParams.topMargin = audioButtonTopMargin;
            }
        }

        if (audioToggleButton != null) {
            audioToggleButton.setLayoutParams(audioButtonLayoutParams);
        }
        if (stopButton != null) {
            stopButton.setLayoutParams(stopButtonLayoutParams);
        }
    }

    /**
     * Refreshes the layout on {@link ActivityLifeCycleEvent#RESUMED} and detaches the feature video recording
     * layers on {@link ActivityLifeCycleEvent#PAUSED}.
     *
     * @param activityLifeCycleEvent triggered {@link ActivityLifeCycleEvent}
     */
    void onLifeCycleEvent(ActivityLifeCycleEvent activityLifeCycleEvent) {
        // Other lifecycle events are ignored.
        switch (activityLifeCycleEvent) {
            case RESUMED:
                refreshLayout();
                break;
            case PAUSED:
                detachAll();
                break;
        }
    }

    /**
     * Called when ever {@link SettingsEvent} is fired which indicate screen configuration change.
     *
     * @param settingsEvent triggered {@link SettingsEvent} with configuration object.
     */
    void onSettingsEvent(SettingsEvent settingsEvent) {
        Configuration configuration = settingsEvent.getConfiguration();
        // Events without a configuration are ignored.
        if (configuration != null) {
            handleConfigurationChange(configuration);
        }
    }

    private void togglePanel() {
        if (isPanelExpanded) {
            removeButtons();
        } else {
            showButtons();
        }
    }

    void removeButtons() {
        if (container != null) {
            // removeView has no effect on a view that is not a child, so this works whether or not
            // the panel is open.
            container.removeView(audioToggleButton);
        }

        if (container != null) {
            container.removeView(stopButton);
        }

        isPanelExpanded = false;
    }

    /**
     * Update the state of the feature video recording button (RecordingButton).
     */
    private void updateRecordingState() {
        // Derives the button's look from isRecording, so a rebuilt button matches the current
        // session.
        RecordingState buttonState = isRecording ? RecordingState.RECORDING : RecordingState.STOPPED;
        if (floatingButton != null) {
            floatingButton.setRecordingState(buttonState);
        }
    }

}

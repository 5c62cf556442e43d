/*
 * Turns the configured invocation gestures into invokers and sends each invocation to the prompt.
 * setInstabugInvocationEvent builds one invoker per event, and all of them share one listener. A
 * life-cycle subscription made in the private constructor shows the invokers when the current
 * activity resumes as the target activity and hides them on a pause. The listener opens the prompt
 * on the current activity. When no uri came with the invocation and a prompt option needs one, it
 * first captures and saves a screenshot of the target activity. The prompt option list is returned
 * by reference, so changes made through its getter are what the listener sees.
 */
package com.instabug.library.invocation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.instabug.library.Instabug;
import com.instabug.library.R;
import com.instabug.library.core.eventbus.CurrentActivityLifeCycleEventBus;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.invoker.FloatingButtonInvoker;
import com.instabug.library.invocation.invoker.InvocationInvoker;
import com.instabug.library.invocation.invoker.ScreenshotDirectoryInvoker;
import com.instabug.library.invocation.invoker.ShakeInvoker;
import com.instabug.library.invocation.invoker.TwoFingerSwipeInvoker;
import com.instabug.library.invocation.prompt.InvocationDialogHelper;
import com.instabug.library.screenshot.ExtraScreenshotHelper;
import com.instabug.library.screenshot.ScreenshotManager;
import com.instabug.library.screenshot.listener.ScreenshotCaptureListener;
import com.instabug.library.tracking.ActivityLifeCycleEvent;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.BitmapUtils;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Keeps one invoker per current invocation event, shows them while an app activity is resumed and
 * hides them when it pauses. An invocation opens the prompt with the available prompt options and
 * the screenshot the invoker gave, or else one of the app's screen when an option needs it.
 */
public class InvocationManager {

    private static final String TAG = "InvocationManager";
    private static InvocationManager instance;
    private final InvocationSettings currentInvocationSettings = new InvocationSettings();
    /**
     * This list is final and handed out by its getter, so its contents are changed in place and
     * never replaced.
     */
    private final ArrayList<PluginPromptOption> availablePromptOptions = new ArrayList<>();
    private final List<InvocationInvoker> invokers = new ArrayList<>();
    /**
     * Starts empty and is replaced on each call to setInstabugInvocationEvent.
     */
    private List<InstabugInvocationEvent> currentInstabugInvocationEvents = new ArrayList<>();
    @Nullable
    private InvocationInvoker lastUsedInvoker;

    /**
     * One listener instance is given to every invoker, so every gesture ends in the same prompt
     * path.
     */
    private final InvocationListener invocationListener = new InvocationListener() {
        @Override
        public void onInvoke() {
            // Passing a null uri sends a screenshot-less invocation down the capture branch.
            onInvoke(null);
        }

        /**
         * Without a screenshot, when an option needs one, the app's screen is captured first,
         * without the floating button, and the prompt gets that; a failed capture opens the prompt
         * without one.
         */
        @Override
        public void onInvoke(@Nullable Uri screenshotUri) {
            // The prompt is shown over the current activity, while any screenshot is taken of the
            // target activity; the two can be different activities.
            final Activity activity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
            final Activity appScreen = InstabugInternalTrackingDelegate.getInstance().getTargetActivity();
            // Without a current activity there is nothing to show the prompt on, so the invocation
            // is dropped.
            if (activity == null) {
                return;
            }
            // The capture is skipped in three cases: the invoker already gave a screenshot, there
            // is no target activity to capture, or no prompt option asks for one. With an empty
            // option list the last case holds, and the prompt opens without a screenshot.
            if (screenshotUri != null || appScreen == null || !isInitialScreenshotRequired()) {
                InvocationDialogHelper.getInstance().showDialog(activity, screenshotUri);
                return;
            }
            // The floating button id is passed so that the capture leaves the button out. The
            // callbacks use the activities read above, not whatever is current when they arrive.
            ScreenshotManager.getInstance(appScreen).capture(new ScreenshotCaptureListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onCaptured(Bitmap bitmap) {
                    Uri uri = null;
                    try {
                        // The name carries the current milliseconds, so repeated invocations save
                        // separate files in the app's screenshots directory.
                        uri = BitmapUtils.saveBitmap(bitmap, new File(new File(appScreen.getFilesDir(),
                                ExtraScreenshotHelper.SCREENSHOTS_DIRECTORY), "screenshot_" + System.currentTimeMillis() + ".png"));
                    } catch (IOException e) {
                        InstabugSDKLogger.e(TAG, "Couldn't save the screenshot", e);
                    }
                    // A failed save leaves the uri null, so the prompt still opens, but without a
                    // screenshot.
                    InvocationDialogHelper.getInstance().showDialog(activity, uri);
                }

                @Override
                public void onError(Throwable throwable) {
                    // A capture error also opens the prompt rather than dropping the invocation.
                    InvocationDialogHelper.getInstance().showDialog(activity, null);
                }
            }, R.id.instabug_floating_button);
        }
    };

    private InvocationManager() {
        // The constructor runs only through getInstance, so this subscription is made once per
        // instance, and the subscription's result is not kept.
        CurrentActivityLifeCycleEventBus.getInstance().subscribe(new Consumer<ActivityLifeCycleEvent>() {
            @Override
            public void accept(ActivityLifeCycleEvent event) {
                InstabugInternalTrackingDelegate tracking = InstabugInternalTrackingDelegate.getInstance();
                // On resume, the invokers are shown only when the current activity is the target
                // activity.
                if (event == ActivityLifeCycleEvent.RESUMED && tracking.getCurrentActivity() == tracking.getTargetActivity()) {
                    show();
                } else if (event == ActivityLifeCycleEvent.PAUSED) {
                    hide();
                }
            }
        });
    }

    public static synchronized InvocationManager getInstance() {
        if (instance == null) {
            instance = new InvocationManager();
        }
        return instance;
    }

    /**
     * Replaces the invokers with one for each event given.
     */
    public void setInstabugInvocationEvent(InstabugInvocationEvent... events) {
        // The old invokers are hidden before the list is cleared; otherwise they would stay on
        // screen with no reference left to hide them.
        hide();
        invokers.clear();
        // Arrays.asList keeps the events' order and any duplicates, and the list is fixed-size. A
        // duplicated event also gets two invokers in the loop below.
        currentInstabugInvocationEvents = Arrays.asList(events);
        Context context = Instabug.getApplicationContext();
        for (InstabugInvocationEvent event : events) {
            switch (event) {
                case SHAKE:
                    invokers.add(new ShakeInvoker(context, invocationListener));
                    break;
                case FLOATING_BUTTON:
                    invokers.add(new FloatingButtonInvoker(invocationListener));
                    break;
                case SCREENSHOT:
                    invokers.add(new ScreenshotDirectoryInvoker(invocationListener));
                    break;
                case TWO_FINGER_SWIPE_LEFT:
                    invokers.add(new TwoFingerSwipeInvoker(context, invocationListener));
                    break;
                // Every enum constant has its own case, so nothing reaches the default today.
                default:
                    break;
            }
        }
        InstabugInternalTrackingDelegate tracking = InstabugInternalTrackingDelegate.getInstance();
        // When the target activity is already current, no resume event will come for it, so the
        // new invokers are shown right away.
        if (tracking.getCurrentActivity() != null && tracking.getCurrentActivity() == tracking.getTargetActivity()) {
            show();
        }
    }

    public List<InstabugInvocationEvent> getCurrentInstabugInvocationEvents() {
        return currentInstabugInvocationEvents;
    }

    public InvocationSettings getCurrentInvocationSettings() {
        return currentInvocationSettings;
    }

    public void setLastUsedInvoker(InvocationInvoker invoker) {
        lastUsedInvoker = invoker;
    }

    @Nullable
    public ArrayList<PluginPromptOption> getAvailablePromptOptions() {
        return availablePromptOptions;
    }

    /**
     * Returns true as soon as one option needs a screenshot, and false for an empty list.
     */
    private boolean isInitialScreenshotRequired() {
        for (PluginPromptOption option : availablePromptOptions) {
            if (option.isInitialScreenshotRequired()) {
                return true;
            }
        }
        return false;
    }

    public void show() {
        for (InvocationInvoker invoker : invokers) {
            invoker.show();
        }
    }

    public void hide() {
        for (InvocationInvoker invoker : invokers) {
            invoker.hide();
        }
    }

    /**
     * Touches on the app's windows, for the two-finger-swipe invoker.
     */
    public void onTouchEvent(MotionEvent event) {
        // Touches reach only two-finger-swipe invokers. If no such invoker is configured, the
        // event goes nowhere.
        for (InvocationInvoker invoker : invokers) {
            if (invoker instanceof TwoFingerSwipeInvoker) {
                ((TwoFingerSwipeInvoker) invoker).dispatchTouch(event);
            }
        }
    }
}

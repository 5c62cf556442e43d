/*
 * init registers one delegate for the application's activity and configuration callbacks and
 * replaces any instance that getInstance had created. Resumes and pauses update weak references to
 * the current and target activities, then post RESUMED or PAUSED on the current-activity bus. A
 * count of started activities posts session START and FINISH. Configuration changes are passed on
 * as settings events. On resume, each window's callback is wrapped once so that every touch
 * reaches the gesture and invocation handlers.
 */
package com.instabug.library.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.view.WindowCallbackWrapper;

import com.instabug.library.core.eventbus.CurrentActivityLifeCycleEventBus;
import com.instabug.library.core.eventbus.SessionStateEventBus;
import com.instabug.library.core.eventbus.SettingsEvent;
import com.instabug.library.gesture.GestureTracker;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.model.SessionState;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: the current (resumed) one, the target one (the last resumed
 * activity of the app itself, not of the toolkit), the session (from the first started activity
 * to the last stopped one), configuration changes, and the touches on each activity's window.
 */
public class InstabugInternalTrackingDelegate implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

    /**
     * Activities whose full class name starts with this prefix become current but never target.
     */
    private static final String TOOLKIT_PACKAGE = "com.instabug.";
    private static InstabugInternalTrackingDelegate instance;
    /**
     * Weak references keep finished activities collectable, so the getters can return null after
     * collection even without a pause.
     */
    @Nullable
    private WeakReference<Activity> currentActivity;
    @Nullable
    private WeakReference<Activity> targetActivity;
    /**
     * Counts started activities that have not stopped yet. For example, A starts (1, START), B
     * starts (2), A stops (1), B stops (0, FINISH).
     */
    private int startedActivities;

    public static synchronized InstabugInternalTrackingDelegate getInstance() {
        if (instance == null) {
            instance = new InstabugInternalTrackingDelegate();
        }
        return instance;
    }

    /**
     * Starts following the application's activities, with a delegate of its own.
     */
    public static void init(Application application) {
        // Replaces the instance unconditionally, so later getInstance calls return the registered
        // delegate.
        instance = new InstabugInternalTrackingDelegate();
        application.registerActivityLifecycleCallbacks(instance);
        application.registerComponentCallbacks(instance);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Nullable
    public Activity getTargetActivity() {
        return targetActivity != null ? targetActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            SessionStateEventBus.getInstance().post(SessionState.START);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // For example, "com.instabug.library.SomeActivity" becomes current while the target stays
        // the app's last resumed screen.
        if (!activity.getClass().getName().startsWith(TOOLKIT_PACKAGE)) {
            targetActivity = new WeakReference<>(activity);
        }
        Window window = activity.getWindow();
        // The instanceof check stops a second wrap when the same window is resumed again, which
        // would otherwise pass each touch to the trackers twice.
        if (!(window.getCallback() instanceof TouchTrackingCallback)) {
            window.setCallback(new TouchTrackingCallback(window.getCallback()));
        }
        // Posted after both references are updated, so subscribers such as the extra-screenshot
        // helper read the new current activity.
        CurrentActivityLifeCycleEventBus.getInstance().post(ActivityLifeCycleEvent.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only if this activity is still current, so a late pause of an earlier activity
        // does not clear one that has already resumed; the target is never cleared here.
        if (activity == getCurrentActivity()) {
            currentActivity = null;
        }
        CurrentActivityLifeCycleEventBus.getInstance().post(ActivityLifeCycleEvent.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0) {
            SessionStateEventBus.getInstance().post(SessionState.FINISH);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SettingsEvent.getInstance().post(new SettingsEvent(newConfig));
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Hands every touch on the window to the gesture tracker and the invokers before the window
     * handles it.
     */
    public static class TouchTrackingCallback extends WindowCallbackWrapper {

        public TouchTrackingCallback(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Both handlers see the event before the window does, and the wrapped callback's
            // result is returned unchanged.
            GestureTracker.getInstance().onTouchEvent(event);
            InvocationManager.getInstance().onTouchEvent(event);
            return super.dispatchTouchEvent(event);
        }
    }
}

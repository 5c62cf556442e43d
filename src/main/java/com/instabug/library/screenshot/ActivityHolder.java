/*
 * Keeps a weak reference to the current activity and returns it only while it is neither finishing
 * nor destroyed.
 */
package com.instabug.library.screenshot;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class ActivityHolder {

    @Nullable
    private WeakReference<Activity> activity;

    private boolean isActivityAlive(@Nullable Activity activity) {
        if (activity == null) return false;

        // isDestroyed exists from API 17 on, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return !activity.isFinishing() && !activity.isDestroyed();
        else return !activity.isFinishing();
    }

    @Nullable
    public Activity getActivity() {
        // Returns null before any setActivity call. It also returns null for an activity that was
        // garbage collected, is finishing or is destroyed.
        if (activity == null) return null;

        Activity activity = this.activity.get();

        return isActivityAlive(activity) ? activity : null;
    }

    public void setActivity(@NonNull Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}

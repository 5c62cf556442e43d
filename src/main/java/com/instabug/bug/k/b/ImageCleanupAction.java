/*
 * Runs when a view hierarchy capture chain is disposed. It lowers that chain's subscription count
 * and deletes the saved node images once no subscription remains.
 */
package com.instabug.bug.k.b;

import android.app.Activity;

import com.instabug.bug.screenshot.viewhierarchy.utilities.ViewHierarchyDiskUtils;
import com.instabug.library.internal.storage.DiskUtils;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Action;

import strings.StringLookup;

public final class ImageCleanupAction implements Action {
    public final SubscriptionCounter counter;
    public final Activity activity;

    public ImageCleanupAction(SubscriptionCounter counter, Activity activity) {
        this.counter = counter;
        this.activity = activity;
    }

    @Override
    public void run() {
        String message = StringLookup.get(12761) + System.currentTimeMillis();
        InstabugSDKLogger.d(StringLookup.get(12762), message);

        this.counter.decrement();
        // For example, a count of 1 becomes 0 here, so the activity's view hierarchy images
        // directory is emptied.
        if (!this.counter.hasSubscriptions()) {
            DiskUtils.cleanDirectory(ViewHierarchyDiskUtils.getViewHierarchyImagesDirectory(this.activity));
        }
    }
}

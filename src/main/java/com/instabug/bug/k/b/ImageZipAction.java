/*
 * Runs when the capture chain completes. It zips the saved node images under the root node and
 * attaches the archive to the current report.
 */
package com.instabug.bug.k.b;

import android.net.Uri;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.screenshot.viewhierarchy.utilities.ViewHierarchyDiskUtils;
import com.instabug.library.model.Attachment;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.functions.Action;

import strings.StringLookup;

public final class ImageZipAction implements Action {
    public final SubscriptionCounter counter;
    public final ViewHierarchyNode rootNode;

    public ImageZipAction(SubscriptionCounter counter, ViewHierarchyNode node) {
        this.counter = counter;
        this.rootNode = node;
    }

    @Override
    public void run() {
        String message = StringLookup.get(15677) + System.currentTimeMillis();
        String tag = StringLookup.get(15678);
        InstabugSDKLogger.d(tag, message);

        // Skipped when no subscription is counted, so no zip is made and the inspector's stored
        // disposable is kept.
        if (counter.hasSubscriptions()) {
            Uri zipUri = ViewHierarchyDiskUtils.zipViewHierarchyImages(rootNode);
            if (zipUri != null) {
                message = StringLookup.get(15679) + zipUri.toString() +

                        StringLookup.get(15680) + System.currentTimeMillis();
                InstabugSDKLogger.d(tag, message);
            }

            // doOnComplete runs before InspectionObserver.onComplete, so the zip is attached
            // before the report's state becomes DONE.
            if (ReportHolder.getInstance().getReport() != null && zipUri != null) {
                ReportHolder.getInstance().getReport().addAttachment(zipUri, Attachment.Type.VIEW_HIERARCHY);
            }

            // Clears the stored subscription so the next inspect() call has no finished chain to
            // dispose.
            ViewHierarchyInspector.setInspectionDisposable(null);
        }
    }
}

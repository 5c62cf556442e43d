/*
 * Final subscriber of the view hierarchy capture chain, receiving events on the io scheduler. At
 * completion it stores the serialized tree and marks the report DONE. On error it marks the report
 * FAILED. In both cases it posts the outcome on the inspector event bus.
 */
package com.instabug.bug.k.b;

import com.instabug.bug.ReportHolder;
import com.instabug.bug.model.Bug;
import com.instabug.bug.screenshot.viewhierarchy.utilities.ViewHierarchyInspectorEventBus;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import strings.StringLookup;

/**
 * The inspector keeps this observer as the disposable for the running capture, so disposing it
 * runs ImageCleanupAction.
 */
public final class InspectionObserver extends DisposableObserver {
    public final ViewHierarchyNode rootNode;

    public InspectionObserver(ViewHierarchyNode node) {
        this.rootNode = node;
    }

    public void logNode(ViewHierarchyNode value) {
        String message = StringLookup.get(12735) + value.getImageUri();
        InstabugSDKLogger.d(StringLookup.get(12736), message);
    }

    @Override
    public void onComplete() {
        String message = StringLookup.get(12737) + System.currentTimeMillis();
        InstabugSDKLogger.d(StringLookup.get(12738), message);

        // The report may be gone by completion; the COMPLETED event is posted whether or not one
        // exists.
        if (ReportHolder.getInstance().getReport() != null) {
            // Serialized only after the stream completes, so it includes every window root added
            // by WindowRootFunction.
            ReportHolder.getInstance().getReport().setViewHierarchy(ViewHierarchyInspector.toJson(rootNode).toString());
            ReportHolder.getInstance().getReport().setViewHierarchyState(Bug.ViewHierarchyInspectionState.DONE);
        }
        ViewHierarchyInspectorEventBus.getInstance().post(ViewHierarchyInspectorEvent.COMPLETED);
    }

    @Override
    public void onError(Throwable e) {
        String errMessage = StringLookup.get(12739) + e.getMessage() + StringLookup.get(12740) + System.currentTimeMillis();
        InstabugSDKLogger.e(StringLookup.get(12741), errMessage, e);
        // Low-memory nulls from WindowRootFunction or NodeImageFunction end up here, leaving no
        // view hierarchy JSON on the report.
        if (ReportHolder.getInstance().getReport() != null) {
            ReportHolder.getInstance().getReport().setViewHierarchyState(Bug.ViewHierarchyInspectionState.FAILED);
        }
        ViewHierarchyInspectorEventBus.getInstance().post(ViewHierarchyInspectorEvent.FAILED);
    }

    @Override
    public void onNext(Object object) {
        ViewHierarchyNode node = (ViewHierarchyNode) object;
        // Each node reaching here has already passed ImageSaveConsumer; this only logs its image
        // URI.
        logNode(node);
    }
}

/*
 * Second mapping stage of the capture chain: it turns each flattened node into an observable that
 * captures that node's bitmap, unless memory is low.
 */
package com.instabug.bug.k.b;

import android.app.Activity;

import com.instabug.bug.screenshot.viewhierarchy.utilities.NodeBitmapCapture;
import com.instabug.library.util.memory.MemoryUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class NodeImageFunction implements Function {
    public final Activity activity;

    public NodeImageFunction(Activity activity) {
        this.activity = activity;
    }

    public Observable captureNode(ViewHierarchyNode node) {
        // Under low memory this returns null, which RxJava's concatMap turns into an error, ending
        // in InspectionObserver.onError.
        return !MemoryUtils.isLowMemory(activity) ?
                NodeBitmapCapture.capture(node)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io()) : null;
    }

    @Override
    public Object apply(Object o) {
        return captureNode((ViewHierarchyNode) o);
    }
}

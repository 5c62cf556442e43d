/*
 * First mapping stage of the capture chain: it attaches each window root to the shared root node
 * and emits the root with all its descendants for image capture.
 */
package com.instabug.bug.k.b;

import android.app.Activity;

import com.instabug.bug.screenshot.viewhierarchy.ViewTreeCapture;
import com.instabug.library.util.memory.MemoryUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class WindowRootFunction implements Function {
    public final ViewHierarchyNode rootNode;
    public final Activity activity;

    public WindowRootFunction(ViewHierarchyNode rootNode, Activity activity) {
        this.rootNode = rootNode;
        this.activity = activity;
    }

    public Observable addRoot(ViewHierarchyNode node) {
        // The child is added before the memory check, so under low memory the root still appears
        // in rootNode's children.
        rootNode.addChild(node);
        // Returns null under low memory, which fails the chain like NodeImageFunction.
        return !MemoryUtils.isLowMemory(activity) ?
                Observable.fromIterable(ViewTreeCapture.flatten(node)) : null;
    }

    @Override
    public Object apply(Object o) {
        return addRoot((ViewHierarchyNode) o);
    }
}

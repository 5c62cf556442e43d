/*
 * Wraps one view-hierarchy node in a Callable whose call runs ViewTreeCapture.inspect on it and
 * returns the filled node.
 */
package com.instabug.bug.screenshot.viewhierarchy;

import com.instabug.bug.k.b.ViewHierarchyNode;

import java.util.concurrent.Callable;

public final class NodeCaptureTask implements Callable {

    public final ViewHierarchyNode node;

    public NodeCaptureTask(ViewHierarchyNode node) {
        this.node = node;
    }

    @Override
    public ViewHierarchyNode call() {
        return ViewTreeCapture.inspect(node);
    }
}

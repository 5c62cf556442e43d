package com.instabug.bug.screenshot.viewhierarchy;

import com.instabug.bug.k.b.b;

import java.util.concurrent.Callable;

/**
 * Callable wrapper so a capture can run deferred through toObservable.
 */
public final class NodeCaptureTask implements Callable {

    public final b node;

    public NodeCaptureTask(b node) {
        this.node = node;
    }

    @Override
    public b call() {
        return ViewTreeCapture.inspect(node);
    }
}

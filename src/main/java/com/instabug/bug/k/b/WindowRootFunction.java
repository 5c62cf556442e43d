package com.instabug.bug.k.b;

import android.app.Activity;

import com.instabug.library.util.memory.MemoryUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Attaches every window root to the root node before expanding its children.
 */
public final class WindowRootFunction implements Function {
    public final ViewHierarchyNode a;
    public final Activity b;

    public WindowRootFunction(ViewHierarchyNode rootNode, Activity activity) {
        this.a = rootNode;
        this.b = activity;
    }

    public Observable a(ViewHierarchyNode node) {
        a.addChild(node);
        // Returns null under low memory, which fails the chain like NodeImageFunction.
        return !MemoryUtils.isLowMemory(b) ?
                Observable.fromIterable(c.b(node)) : null;
    }

    @Override
    public Object apply(Object o) {
        return a((ViewHierarchyNode) o);
    }
}

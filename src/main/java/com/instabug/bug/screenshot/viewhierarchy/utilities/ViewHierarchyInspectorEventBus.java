/*
 * Keeps one lazily created, process-wide bus for ViewHierarchyInspectorEvent values; getInstance
 * is synchronized so concurrent first calls get the same bus.
 */
package com.instabug.bug.screenshot.viewhierarchy.utilities;

import com.instabug.bug.k.b.ViewHierarchyInspectorEvent;
import com.instabug.library.core.eventbus.BaseEventBus;

/**
 * Tells where the view-hierarchy capture stands.
 */
public class ViewHierarchyInspectorEventBus extends BaseEventBus<ViewHierarchyInspectorEvent> {
    private static ViewHierarchyInspectorEventBus instance;

    public static synchronized ViewHierarchyInspectorEventBus getInstance() {
        if (instance == null) {
            instance = new ViewHierarchyInspectorEventBus();
        }
        return instance;
    }
}

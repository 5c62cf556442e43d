package com.instabug.bug.screenshot.viewhierarchy.utilities;

import com.instabug.bug.k.b.c;
import com.instabug.library.core.eventbus.BaseEventBus;

/**
 * Tells where the view-hierarchy capture stands.
 */
public class ViewHierarchyInspectorEventBus extends BaseEventBus<c.b> {
    private static ViewHierarchyInspectorEventBus instance;

    public static synchronized ViewHierarchyInspectorEventBus getInstance() {
        if (instance == null) {
            instance = new ViewHierarchyInspectorEventBus();
        }
        return instance;
    }
}

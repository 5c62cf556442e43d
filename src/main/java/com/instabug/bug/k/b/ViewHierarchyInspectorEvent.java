package com.instabug.bug.k.b;

/**
 * Where a view-hierarchy capture stands, as posted on the inspector's event bus.
 */
public enum ViewHierarchyInspectorEvent {
    STARTED, COMPLETED, FAILED
}

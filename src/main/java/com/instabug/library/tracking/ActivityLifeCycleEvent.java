package com.instabug.library.tracking;

/**
 * Lifecycle events of the current activity, posted on the current-activity bus.
 */
public enum ActivityLifeCycleEvent {
    RESUMED, PAUSED
}

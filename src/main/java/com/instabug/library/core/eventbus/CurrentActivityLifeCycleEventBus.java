package com.instabug.library.core.eventbus;

import com.instabug.library.tracking.ActivityLifeCycleEvent;

/**
 * Hands the lifecycle events of the current activity to its subscribers.
 */
public class CurrentActivityLifeCycleEventBus extends BaseEventBus<ActivityLifeCycleEvent> {

    private static CurrentActivityLifeCycleEventBus instance;

    public static synchronized CurrentActivityLifeCycleEventBus getInstance() {
        if (instance == null) {
            instance = new CurrentActivityLifeCycleEventBus();
        }
        return instance;
    }
}

package com.instabug.library.invocation.invoker;

import com.instabug.library.tracking.ActivityLifeCycleEvent;

import io.reactivex.functions.Consumer;

/**
 * Forwards lifecycle events to the manager: RESUMED rebuilds the views and PAUSED detaches them.
 */
public class LifeCycleEventConsumer implements Consumer<ActivityLifeCycleEvent> {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the recording button
     */
    public LifeCycleEventConsumer(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * This is called when a change in activity lifecycle event occur, this can be used to resume or detach
     * the feature video recording layers only.
     *
     * @param activityLifeCycleEvent triggered {@link ActivityLifeCycleEvent}
     */
    @Override
    public void accept(ActivityLifeCycleEvent activityLifeCycleEvent) {
        // Resume relies on the earlier pause having detached the old container.
        controller.onLifeCycleEvent(activityLifeCycleEvent);
    }
}

package com.instabug.library.invocation.invoker;

import io.reactivex.functions.Consumer;

/**
 * Enables the stop button to follow the stoppable stream. While the value is false, taps on stop
 * are ignored.
 */
public class StoppableStateConsumer implements Consumer<Boolean> {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the recroding button
     */
    public StoppableStateConsumer(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * At a specific state if the state is false this indicate that we in a state of waiting and we must disable
     * the user form tapping on the stop button (Active state).
     *
     * @param isStoppable active if true.
     */
    @Override
    public void accept(Boolean isStoppable) {
        controller.getStopButton().setEnabled(isStoppable);
    }
}

package com.instabug.library.invocation.invoker;

import android.view.View;

/**
 * Ends the recording from the panel's stop button.
 */
public class StopClickListener implements View.OnClickListener {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the video recording
     */
    StopClickListener(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * When the user hit stop, recording UI should be hidden and the recording should stop.
     *
     * @param view the view clicked. This is the stop button in the UI.
     */
    @Override
    public void onClick(View view) {
        // Taps when no recording is running are ignored.
        if (controller.isRecording()) {
            // The UI is removed before stop() so that the overlay is gone from the window before
            // the recording finishes.
            controller.detachContainer();
            if (controller.getRecordingControl() != null) {
                controller.getRecordingControl().stop();
            }
            // Clearing the flag ends the timer chain. removeCallbacks also drops a tick that is
            // already queued.
            controller.setRecording(false);
            controller.getHandler().removeCallbacks(controller.getTimerRunnable());
        }
    }
}

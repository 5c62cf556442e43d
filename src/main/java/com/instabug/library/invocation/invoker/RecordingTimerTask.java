package com.instabug.library.invocation.invoker;

import com.instabug.library.internal.media.AudioPlayer;

/**
 * Self-reposting timer that updates the button label once a second while recording.
 */
public class RecordingTimerTask implements Runnable {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the recording button
     */
    public RecordingTimerTask(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * This is called every 1 sec while recording, it shows the elapsed time on the button
     * and stops the recording once more than 30 secs have passed.
     */
    @Override
    public void run() {
        // The chain ends as soon as isRecording is false. StopClickListener and reset also remove
        // any pending tick.
        if (controller.isRecording()) {
            long startTime = controller.recordingStartTime;
            long elapsed = System.currentTimeMillis() - startTime;
            controller.getFloatingButton().setLabelText(AudioPlayer.getFormattedDurationText(elapsed), true);
            // Once more than 30 seconds have elapsed, the recording control is asked to stop.
            if (elapsed > 30000L) {
                controller.getRecordingControl().stop();
            }
            controller.getHandler().postDelayed(this, 1000L);
        }
    }
}

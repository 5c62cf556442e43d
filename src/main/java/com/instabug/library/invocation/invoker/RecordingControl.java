package com.instabug.library.invocation.invoker;

/**
 * start runs on the first tap of the floating button. stop can come from the stop button or from
 * the 30-second timer.
 */
public interface RecordingControl {

    /**
     * Stop the recording.
     */
    void stop();

    /**
     * Start the recording of the video.
     */
    void start();

}

package com.instabug.library.invocation.invoker;

import android.content.Context;
import android.view.View;

import com.instabug.library.Instabug;
import com.instabug.library.util.AudioCaptureUtils;

/**
 * Switches audio capture on or off and mirrors the choice in the manager. The flag is used when
 * the views are rebuilt.
 */
public class AudioToggleClickListener implements View.OnClickListener {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the recording button
     */
    AudioToggleClickListener(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * This is called when ever the user toggle the record sound for the screen recording feature.
     *
     * @param view the mute button view object.
     */
    @Override
    public void onClick(View view) {
        Context context = Instabug.getApplicationContext();
        // Nothing happens without an application context. The button's state and the capture
        // setting are then left unchanged.
        if (context != null) {
            // A true result leads to capture being disabled, so it is treated as "now muted".
            if (controller.getAudioToggleButton().toggleMuted()) {
                AudioCaptureUtils.disableAudioCapture(context);
                controller.setAudioEnabled(false);
            } else {
                AudioCaptureUtils.enableAudioCapture(context);
                controller.setAudioEnabled(true);
            }
        }
    }
}

package com.instabug.library.ui.button;

/**
 * Only RECORDING clears the button text, so STOPPED and a null state both show the text.
 */
public enum RecordingState {
    RECORDING, STOPPED
}

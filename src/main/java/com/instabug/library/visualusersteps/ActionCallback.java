package com.instabug.library.visualusersteps;

/**
 * Receives what was captured of a touched view, or null when nothing could be captured.
 */
public interface ActionCallback {
    void onCaptured(StepInfo info);
}

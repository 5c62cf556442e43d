package com.instabug.library.invocation.util;

/**
 * The screen corner the screen-recording button starts at.
 */
public enum InstabugVideoRecordingButtonPosition {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}

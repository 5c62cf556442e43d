package com.instabug.library.invocation;

/**
 * The gestures that invoke the toolkit; each has its invoker.
 */
public enum InstabugInvocationEvent {
    SHAKE, FLOATING_BUTTON, SCREENSHOT, TWO_FINGER_SWIPE_LEFT
}

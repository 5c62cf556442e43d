package com.instabug.library.model;

/**
 * The gestures a user step or repro step records.
 */
public enum UserAction {
    TAP, DOUBLE_TAP, LONG_PRESS, FLING, SCROLL, SWIPE, PINCH, MOVE, ENABLE, DISABLE, SHAKE
}

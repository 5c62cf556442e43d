package com.instabug.library.invocation.util;

/**
 * The screen edge the floating button starts at.
 */
public enum InstabugFloatingButtonEdge {
    LEFT, RIGHT
}

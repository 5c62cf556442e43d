package com.instabug.library;

/**
 * Whether the toolkit has been started.
 */
public enum InstabugState {
    ENABLED, DISABLED
}

package com.instabug.library.model;

/**
 * Posted on the session-state bus when the app comes to the foreground and when it leaves it.
 */
public enum SessionState {
    START, FINISH
}

package com.instabug.library.screenshot.exceptions;

/**
 * No live activity to take a screenshot of.
 */
public class NoActivityException extends Exception {
    public NoActivityException(String message) {
        super(message);
    }
}

package com.instabug.library.screenshot.exceptions;

/**
 * The capturer could not take a screenshot.
 */
public class CaptureUnavailableException extends Exception {
    public CaptureUnavailableException(String message) {
        super(message);
    }
}

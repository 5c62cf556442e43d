package com.instabug.library.model;

/**
 * One tracked user step: its description.
 */
public class UserStep {

    private final String message;

    public UserStep(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

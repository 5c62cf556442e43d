package com.instabug.library.model;

/**
 * One tracked user step: the gesture, its description and the view and screen it happened on.
 */
public class UserStep {

    private final UserAction action;
    private final String message;
    private final String view;
    private final String text;
    private final String screen;
    private final long timestamp;

    public UserStep(UserAction action, String message, String view, String text, String screen, long timestamp) {
        this.action = action;
        this.message = message;
        this.view = view;
        this.text = text;
        this.screen = screen;
        this.timestamp = timestamp;
    }

    public UserAction getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}

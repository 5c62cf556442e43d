/*
 * Holds in-memory survey runtime state: the enabled, paused and pending flags, the show and
 * dismiss callbacks, the controller and the token. A single lazily created instance is shared.
 * Nothing here is persisted, so values last only until the instance is replaced or dropped.
 */
package com.instabug.survey.state2;

import com.instabug.survey.OnDismissCallback;
import com.instabug.survey.OnShowCallback;
import com.instabug.survey.SurveyController;

public class SurveyState {
    /**
     * A new instance starts enabled, not paused and not pending, with null callbacks, controller
     * and token.
     */
    private boolean enabled = true;
    private boolean paused = false;
    private boolean pending = false;

    private OnShowCallback showCallback;
    private OnDismissCallback dismissCallback;


    private static SurveyState instance;
    private SurveyController controller;
    private String token;

    private SurveyState() {

    }

    public static SurveyState getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    /**
     * Replaces any existing instance, so all flags return to their defaults and the callbacks,
     * controller and token are lost.
     */
    public static void create() {
        instance = new SurveyState();
    }

    public static void destroy() {
        // The next getInstance call creates a fresh instance with default values.
        instance = null;
    }

    public String getToken() {
        return token;
    }

    public void setDismissCallback(OnDismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setShowCallback(OnShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    public void setController(SurveyController controller) {
        this.controller = controller;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public OnDismissCallback getDismissCallback() {
        return dismissCallback;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public OnShowCallback getShowCallback() {
        return showCallback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SurveyController getController() {
        return controller;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPaused() {
        return paused;
    }

}

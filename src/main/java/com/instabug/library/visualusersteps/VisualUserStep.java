package com.instabug.library.visualusersteps;

import androidx.annotation.Nullable;

import com.instabug.library.model.UserAction;

/**
 * One repro step: the gesture, the screen it was made on and what the touched view showed.
 */
public class VisualUserStep {

    private final UserAction action;
    private final String screenName;
    @Nullable
    private final String label;

    public VisualUserStep(UserAction action, String screenName, @Nullable String label) {
        this.action = action;
        this.screenName = screenName;
        this.label = label;
    }

    public UserAction getAction() {
        return action;
    }

    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}

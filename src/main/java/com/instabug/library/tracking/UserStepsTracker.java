/*
 * Holds a single, synchronized list of at most 100 user steps, dropping the oldest step first.
 * Steps can be read back as a copied list or as a JSON array of their messages.
 */
package com.instabug.library.tracking;

import com.instabug.library.model.UserAction;
import com.instabug.library.model.UserStep;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent user steps, oldest first.
 */
public class UserStepsTracker {

    /**
     * When the list is full, adding the 101st step first removes the oldest one, so the size stays
     * at 100.
     */
    private static final int MAX_STEPS = 100;
    private static UserStepsTracker instance;
    private final List<UserStep> userSteps = new ArrayList<>();

    public static synchronized UserStepsTracker getInstance() {
        if (instance == null) {
            instance = new UserStepsTracker();
        }
        return instance;
    }

    public synchronized void trackStep(UserAction action, String description, String viewClass, String text, String activityClass) {
        if (userSteps.size() >= MAX_STEPS) {
            userSteps.remove(0);
        }
        userSteps.add(new UserStep(description));
    }

    public synchronized List<UserStep> getUserSteps() {
        // A copy, so callers cannot change the tracked list.
        return new ArrayList<>(userSteps);
    }

    /**
     * The steps' messages as a JSON array, oldest first: how reports and sessions carry them.
     */
    public synchronized String getUserStepsJson() {
        // For example, steps with messages "a" and "b" give ["a","b"]; with no steps the result is
        // "[]".
        JSONArray messages = new JSONArray();
        for (UserStep step : userSteps) {
            messages.put(step.getMessage());
        }
        return messages.toString();
    }
}

package com.instabug.library.visualusersteps;

import android.graphics.Bitmap;

import com.instabug.library.model.UserAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the repro steps of the session, oldest first.
 */
public class StepsReporter {

    private static final int MAX_STEPS = 100;
    private static StepsReporter instance;
    private final List<VisualUserStep> steps = new ArrayList<>();

    public static synchronized StepsReporter getInstance() {
        if (instance == null) {
            instance = new StepsReporter();
        }
        return instance;
    }

    public synchronized void reportStep(UserAction action, String screenName, String label, Bitmap icon) {
        if (steps.size() >= MAX_STEPS) {
            steps.remove(0);
        }
        steps.add(new VisualUserStep(action, screenName, label));
    }

    /**
     * The first tap of a double tap was already reported as a tap: it is dropped, so the double
     * tap stands alone.
     */
    public synchronized void handleDoubleTap() {
        int last = steps.size() - 1;
        if (last >= 0 && steps.get(last).getAction() == UserAction.TAP) {
            steps.remove(last);
        }
    }

    public synchronized List<VisualUserStep> getSteps() {
        return new ArrayList<>(steps);
    }
}

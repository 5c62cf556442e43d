package com.instabug.library.visualusersteps;

import android.view.View;
import android.widget.TextView;

/**
 * Captures a touched view's label for a repro step.
 */
public class VisualStepsRecorder {

    private static VisualStepsRecorder instance;

    public static synchronized VisualStepsRecorder getInstance() {
        if (instance == null) {
            instance = new VisualStepsRecorder();
        }
        return instance;
    }

    /**
     * The label is the view's text, else its content description.
     */
    public void captureStep(View view, ActionCallback callback) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : null;
        if (label == null || label.length() == 0) {
            label = view.getContentDescription();
        }
        callback.onCaptured(new StepInfo(label != null ? label.toString() : null));
    }
}

package com.instabug.library.visualusersteps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

/**
 * Captures a touched view's label and picture for a repro step.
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
     * The label is the view's text, else its content description. The picture is the view as
     * drawn, or null for a view not laid out yet.
     */
    public void captureStep(View view, ActionCallback callback) {
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : null;
        if (label == null || label.length() == 0) {
            label = view.getContentDescription();
        }
        Bitmap icon = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            icon = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(icon));
        }
        callback.onCaptured(new StepInfo(label != null ? label.toString() : null, icon));
    }
}

/*
 * Receives the result of a visual step capture and forwards it to the steps reporter, together
 * with the action and activity name chosen when the gesture was tracked.
 */
package com.instabug.library.gesture;

import android.view.View;
import android.widget.EditText;

import com.instabug.library.model.UserAction;
import com.instabug.library.visualusersteps.ActionCallback;
import com.instabug.library.visualusersteps.StepInfo;
import com.instabug.library.visualusersteps.StepsReporter;

public class TrackingCallback implements ActionCallback {
    public final View view;
    public final UserAction action;
    public final String activityName;

    public TrackingCallback(GestureTracker tracker, View view, UserAction action, String activityName) {
        this.view = view;
        this.action = action;
        this.activityName = activityName;
    }

    @Override
    public void onCaptured(StepInfo info) {
        if (info != null) {
            // A step is reported unless the view is a focusable EditText; a null capture result
            // reports nothing.
            if (!(view instanceof EditText) || !view.isFocusable()) {
                StepsReporter.getInstance().reportStep(action, activityName, info.getLabel() , info.getIcon());
            }
        }
    }
}

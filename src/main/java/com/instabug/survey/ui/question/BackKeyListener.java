/*
 * Consumes every back-key event, press and release, that reaches the survey root view so it goes
 * no further; the fragment argument is unused.
 */
package com.instabug.survey.ui.question;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public BackKeyListener(SurveyFragment surveyFragment) {
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        return i == KeyEvent.KEYCODE_BACK;
    }
}

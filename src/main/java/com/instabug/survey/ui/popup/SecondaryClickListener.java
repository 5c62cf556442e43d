/*
 * Dialog click handler that forwards any button press to the fragment presenter's
 * selectBothAnswers, ignoring the dialog and button index given.
 */
package com.instabug.survey.ui.popup;

import android.content.DialogInterface;

public class SecondaryClickListener implements DialogInterface.OnClickListener {
    public final SurveyFragment fragment;

    public SecondaryClickListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SurveyFragment.getPresenter(fragment).selectBothAnswers();
    }
}

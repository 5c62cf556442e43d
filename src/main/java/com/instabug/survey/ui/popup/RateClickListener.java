/*
 * Dialog click handler that forwards any button press to the fragment presenter's
 * selectSecondAnswer, ignoring the dialog and button index.
 */
package com.instabug.survey.ui.popup;

import android.content.DialogInterface;

public class RateClickListener implements DialogInterface.OnClickListener {
    public final SurveyFragment fragment;

    public RateClickListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SurveyFragment.getPresenter(fragment).selectSecondAnswer();
    }
}

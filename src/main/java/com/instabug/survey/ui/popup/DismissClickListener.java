/*
 * Dialog click handler that forwards any button press to the fragment presenter's submitRating,
 * whichever dialog or button fired it.
 */
package com.instabug.survey.ui.popup;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final SurveyFragment fragment;

    public DismissClickListener(SurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SurveyFragment.getPresenter(fragment).submitRating();
    }
}

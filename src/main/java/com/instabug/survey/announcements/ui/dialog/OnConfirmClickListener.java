/*
 * Positive-button listener for the one-button dialog; a click calls the fragment's
 * onConfirmClicked, which hands the page and set to the presenter.
 */
package com.instabug.survey.announcements.ui.dialog;

import android.content.DialogInterface;

public class OnConfirmClickListener implements DialogInterface.OnClickListener {
    public final VersionUpdateDialogFragment fragment;

    public OnConfirmClickListener(VersionUpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        fragment.onConfirmClicked();
    }
}

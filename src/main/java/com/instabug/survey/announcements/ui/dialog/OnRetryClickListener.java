/*
 * Positive-button listener for the two-button dialog; like the confirm listener, a click calls
 * onConfirmClicked and ignores which button fired.
 */
package com.instabug.survey.announcements.ui.dialog;

import android.content.DialogInterface;

public class OnRetryClickListener implements DialogInterface.OnClickListener {

    public final VersionUpdateDialogFragment fragment;

    public OnRetryClickListener(VersionUpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.onConfirmClicked();
    }
}

/*
 * Negative-button listener for the two-button dialog; any click calls the fragment's markAllShown,
 * which renames pages and reports a dismissal.
 */
package com.instabug.survey.announcements.ui.dialog;

import android.content.DialogInterface;

public class OnCancelClickListener implements DialogInterface.OnClickListener {

    public final VersionUpdateDialogFragment fragment;

    public OnCancelClickListener(VersionUpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.markAllShown();
    }
}

/*
 * Runs after the extra-fields screen has submitted its report: if exit confirmation is enabled in
 * the bug reporting settings, it shows a confirmation dialog; otherwise it finishes the hosting
 * activity.
 */
package com.instabug.bug.view.extrafields;

import androidx.fragment.app.DialogFragment;

import com.instabug.bug.settings.BugReportingSettings;
import com.instabug.bug.view.ExitConfirmationDialog;

import kjcvl.___30;

public class DelayedDismissTask implements Runnable {

    public final ExtraFieldsFragment fragment;

    public DelayedDismissTask(ExtraFieldsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (BugReportingSettings.getInstance().isExitConfirmationEnabled()) {
            DialogFragment dialog = ExitConfirmationDialog.newInstance();
            // The dialog is shown only while the fragment still has a fragment manager; if it has
            // none, nothing happens.
            if (fragment.getFragmentManager() != null) {
                dialog.show(fragment.getFragmentManager(), ___30.___38(20031));
            }
        } else {
            fragment.finishActivity();
        }
    }
}

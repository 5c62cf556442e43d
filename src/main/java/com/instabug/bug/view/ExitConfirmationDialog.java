/*
 * Shows a report-sent message with a single OK button; OK dismisses the dialog, and any dismissal
 * finishes the hosting activity, so the report screen closes however the dialog goes away.
 */
package com.instabug.bug.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.instabug.bug.R;

/**
 * Confirms that the report was sent; closing it closes the report screen.
 */
public class ExitConfirmationDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static ExitConfirmationDialog newInstance() {
        return new ExitConfirmationDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.instabug_str_report_sent)
                .setPositiveButton(android.R.string.ok, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, and then there is no activity to
        // finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

/*
 * Builds and shows alert dialogs from a title, a message, a cancelable flag and up to two labelled
 * buttons. showAlertDialog builds its dialog through getAlertDialog, with the activity as the
 * context, and then shows it only while the activity is not finishing. Either way the dialog is
 * returned, so the caller can keep it or dismiss it.
 */
package com.instabug.library.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the toolkit's alert dialogs: a title, a message and up to two buttons (a null label
 * leaves its button out).
 */
public class InstabugAlertDialog {

    public static AlertDialog getAlertDialog(Context context, String title, String message,
                                             String positiveText, String negativeText, boolean cancelable,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // Each button is added only when its label is set, so a listener passed with a null label
        // is dropped along with its button.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    public static AlertDialog showAlertDialog(Activity activity, String title, String message,
                                              String positiveText, String negativeText, boolean cancelable,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = getAlertDialog(activity, title, message, positiveText, negativeText,
                cancelable, positiveListener, negativeListener);
        // Showing is skipped while the activity is finishing, and the dialog is still returned
        // unshown, so callers must not assume it is visible.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}

/*
 * Operations the dialog presenter calls on its screen: show a one-button or two-button dialog, act
 * on a message string, or dismiss.
 */
package com.instabug.survey.announcements.ui.dialog;

import androidx.annotation.Nullable;

import com.instabug.library.core.ui.BaseContract;

public interface DialogView extends BaseContract.View {
    void showMessage(String announcementMsg);

    void showDialog(@Nullable String message, @Nullable String title, @Nullable String confirm);

    void showActionDialog(@Nullable String message, @Nullable String title, @Nullable String confirm, String cancel);

    void dismiss();
}

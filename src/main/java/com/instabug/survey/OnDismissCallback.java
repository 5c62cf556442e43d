package com.instabug.survey;

/**
 * Told on the main thread when a survey is dismissed.
 */
public interface OnDismissCallback {
    void onDismiss();
}

package com.instabug.survey;

/**
 * Told on the main thread when a survey or announcement is about to show.
 */
public interface OnShowCallback {
    void onShow();
}

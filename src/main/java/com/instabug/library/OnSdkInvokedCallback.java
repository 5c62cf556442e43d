package com.instabug.library;

/**
 * Told each time the user opens one of the toolkit's reports.
 */
public interface OnSdkInvokedCallback {

    void onSdkInvoked();
}

package com.instabug.bug.view.disclaimer;

/**
 * Told which row of the report-data list the user opened.
 */
public interface DisclaimerListener {

    void onItemSelected(DisclaimerItem item);
}

/*
 * Supplies the bug-report version of the shared report screen. The factory creates the fragment
 * with the screenshot path in its arguments, and the two text getters read string resources.
 * createPresenter pairs the fragment with a ReportBugPresenter, which later reads those getters
 * through the ReportView interface.
 */
package com.instabug.bug.view.reporting.bug;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportFragment;
import com.instabug.bug.view.reporting.ReportPresenter;

import strings.StringLookup;

public class ReportBugFragment extends BaseReportFragment {

    public static final String TAG = ReportBugFragment.class.getSimpleName();


    /**
     * Creates a new instance of ReportBugFragment
     *
     * @param screenshotPath value stored in the fragment arguments
     * @return a new instance of ReportBugFragment
     */
    public static ReportBugFragment newInstance(String screenshotPath) {
        ReportBugFragment fragment = new ReportBugFragment();
        Bundle args = new Bundle();
        // The path is stored under a key returned by StringLookup, so any code that reads these
        // arguments back must use that same key.
        args.putString(StringLookup.lookup(14725), screenshotPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getHeaderText() {
        return getString(R.string.IBGPromptOptionsReportBug);
    }

    @Override
    public String getHintText() {
        return getString(R.string.IBGReportBugHint);
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportBugPresenter(this);
    }
}

/*
 * Supplies the feedback version of the shared report screen. The factory stores the screenshot
 * path in the fragment arguments, and the text getters return the feedback header and the
 * improvement-hint resources. createPresenter attaches a FeedbackPresenter, which pulls those
 * texts back through ReportView.
 */
package com.instabug.bug.view.reporting.feedback;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportFragment;
import com.instabug.bug.view.reporting.ReportPresenter;

import strings.StringLookup;

public class FeedbackFragment extends BaseReportFragment {

    /**
     * Unlike the other report fragments, this tag is the fully qualified class name rather than
     * the simple name.
     */
    public static final String TAG = FeedbackFragment.class.getCanonicalName();


    /**
     * Create a new instance of FeedbackFragment
     *
     * @param screenshotPath value stored in the fragment arguments
     * @return a new instance of FeedbackFragment
     */
    public static FeedbackFragment newInstance(String screenshotPath) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle args = new Bundle();
        // The path is stored under its own looked-up key, so a reader of these arguments has to
        // use that key.
        args.putString(StringLookup.lookup(7302), screenshotPath);
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    @Override
    public String getHeaderText() {
        return getString(R.string.instabug_str_feedback_header);
    }

    @Override
    public String getHintText() {
        return getString(R.string.IBGSuggestImprovementHint);
    }

    @Override
    public ReportPresenter createPresenter() {
        return new FeedbackPresenter(this);
    }
}

/*
 * Supplies the ask-a-question version of the shared report screen. The factory stores the
 * screenshot path in the fragment arguments, and createPresenter attaches an AskQuestionPresenter.
 * Unlike the other two fragments, both text getters first check that the fragment is attached and
 * return null otherwise.
 */
package com.instabug.bug.view.reporting.question;

import android.os.Bundle;

import com.instabug.bug.R;
import com.instabug.bug.view.reporting.BaseReportFragment;
import com.instabug.bug.view.reporting.ReportPresenter;
import com.instabug.library.util.InstabugSDKLogger;

import strings.StringLookup;

public class AskQuestionFragment extends BaseReportFragment {

    public static final String TAG = AskQuestionFragment.class.getSimpleName();


    /**
     * Creates a new instance of AskQuestionFragment
     *
     * @param screenshotPath value stored in the fragment arguments
     * @return a new instance of AskQuestionFragment
     */
    public static AskQuestionFragment newInstance(String screenshotPath) {
        AskQuestionFragment askQuestionFragment = new AskQuestionFragment();
        Bundle args = new Bundle();
        // The screenshot path is stored under a looked-up key of its own, which any reader of the
        // arguments must match.
        args.putString(StringLookup.lookup(21336), screenshotPath);
        askQuestionFragment.setArguments(args);
        return askQuestionFragment;
    }

    @Override
    public String getHeaderText() {
        // Fragment.getString needs a host context. When the fragment is not attached, the method
        // logs a warning and returns null instead, and the presenter passes that null on as its
        // fallback text.
        if (isAdded()) {
            return getString(R.string.askAQuestionHeader);
        } else {
            InstabugSDKLogger.w(TAG, StringLookup.lookup(21337));
            return null;
        }
    }

    @Override
    public String getHintText() {
        // The hint follows the same guard as the header: it uses the resource only while attached,
        // and otherwise it logs a warning and returns null.
        if (isAdded()) {
            return getString(R.string.IBGAskQuestionHint);
        } else {
            InstabugSDKLogger.w(TAG, StringLookup.lookup(21338));
            return null;
        }
    }

    @Override
    public ReportPresenter createPresenter() {
        return new AskQuestionPresenter(this);
    }
}

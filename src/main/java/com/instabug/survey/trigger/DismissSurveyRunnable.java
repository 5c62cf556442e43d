package com.instabug.survey.trigger;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.state2.SurveyStore;

import strings.StringLookup;

/**
 * A Runnable to post to the handler when a Survey is dismissed.
 * This sends to the Handler a way to notify dismissing a Survey.
 */
public final class DismissSurveyRunnable implements Runnable {

    @Override
    public void run() {
        try {
            // The callback is looked up at run time. If it was cleared after posting, the
            // exception is caught and logged like any error from onDismiss.
            SurveyStore.getDismissCallback().onDismiss();
        } catch (Exception e) {
            InstabugSDKLogger.e(SurveyUtils.class, StringLookup.get(19062), e);
        }
    }
}

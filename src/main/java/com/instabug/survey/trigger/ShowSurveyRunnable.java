package com.instabug.survey.trigger;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.state2.SurveyStore;

import strings.StringLookup;

/**
 * A Runnable to post to the handler when a Survey is shown.
 * This sends to the Handler a way to notify showing a Survey.
 */
public final class ShowSurveyRunnable implements Runnable {

    @Override
    public void run() {
        try {
            // The callback is read when this runs, not when it was posted. If it was cleared in
            // between, the resulting exception is caught and logged.
            SurveyStore.getShowCallback().onShow();
        } catch (Exception e) {
            InstabugSDKLogger.e(SurveyUtils.class, StringLookup.get(19107), e);
        }
    }
}

/*
 * Receives the result of the rating request sent by RatingUtils and records in SurveyStore whether
 * a rating is pending: a response with code 200 sets it true, and any other code or any error sets
 * it false.
 */
package com.instabug.survey.trigger;

import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.state2.SurveyStore;

import io.reactivex.observers.DisposableObserver;

import java.io.FileNotFoundException;

import strings.StringLookup;

public final class RatingObserver extends DisposableObserver {
    @Override
    public void onComplete() {
        InstabugSDKLogger.v(RatingUtils.class.getSimpleName(), StringLookup.get(8939));
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.v(RatingUtils.class.getSimpleName(), StringLookup.get(8942));
    }

    public void handleResponse(RequestResponse requestResponse) {
        InstabugSDKLogger.v(RatingUtils.class.getSimpleName(), StringLookup.get(8938) + requestResponse.getResponseCode());
        // Only an exact 200 counts, so a 204 or a 404 clears the flag.
        boolean isPending = requestResponse.getResponseCode() == 200;
        SurveyStore.setPending(isPending);
    }

    @Override
    public void onNext(Object t) {
        handleResponse((RequestResponse) t);
    }

    @Override
    public void onError(Throwable e) {
        // A FileNotFoundException is logged only as a warning and other errors as errors; both
        // cases clear the pending flag.
        if (e instanceof FileNotFoundException)
            InstabugSDKLogger.w(RatingUtils.class.getSimpleName(), StringLookup.get(8940));
        else
            InstabugSDKLogger.e(RatingUtils.class.getSimpleName(), StringLookup.get(8941) + e.getMessage(), e);
        SurveyStore.setPending(false);
    }
}

/*
 * Reports the outcome of sending one session to the caller's callbacks, turning a response into a
 * boolean that is true only for HTTP 200 with a non-null body. Errors are logged and passed to
 * onFailed; start and completion are only logged.
 */
package com.instabug.library.network.api;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import java.net.HttpURLConnection;

import strings.StringLookup;

public class SessionObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public SessionObserver(SessionReporter sessionReporter, Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(17989), StringLookup.get(17990));
    }

    @Override
    public void onNext(Object requestResponse) {
        onResponse((RequestResponse) requestResponse);
    }

    public void onResponse(RequestResponse requestResponse) {
        // A null response is skipped entirely: nothing is logged and no callback fires.
        if (requestResponse != null) {
            InstabugSDKLogger.d(StringLookup.get(17983), StringLookup.get(17982) + requestResponse.getResponseCode());
            InstabugSDKLogger.addVerboseLog(StringLookup.get(17983), StringLookup.get(17984) + requestResponse.getResponseBody());
        }
        if (requestResponse != null) {
            // For example, a 200 with a null body, or any 500, reports onSucceeded(false) rather
            // than onFailed.
            callbacks.onSucceeded(requestResponse.getResponseCode() == HttpURLConnection.HTTP_OK && requestResponse.getResponseBody() != null);
        }
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e(StringLookup.get(17988), StringLookup.get(17987) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(17985), StringLookup.get(17986));
    }
}

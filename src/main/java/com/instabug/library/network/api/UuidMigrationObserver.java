/*
 * Reports the final outcome of the UUID migration request. A response's body goes to onSucceeded
 * as a String. An error, including one that ends the retries, goes to onFailed with a logged stack
 * trace. Start and completion are only logged.
 */
package com.instabug.library.network.api;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import strings.StringLookup;

public class UuidMigrationObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public UuidMigrationObserver(UuidMigrator uuidMigrator, Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(21093), StringLookup.get(21094));
    }

    @Override
    public void onNext(Object requestResponse) {
        onResponse((RequestResponse) requestResponse);
    }

    public void onResponse(RequestResponse requestResponse) {

        InstabugSDKLogger.v(StringLookup.get(21087), StringLookup.get(21086) + requestResponse.getResponseCode());
        InstabugSDKLogger.addVerboseLog(StringLookup.get(21087), StringLookup.get(21088) + requestResponse.getResponseBody());

        // The cast expects the body to be a String or null. The status code is only logged, so any
        // emitted response counts as success; for example, a 400 passes its body to onSucceeded.
        callbacks.onSucceeded((String) requestResponse.getResponseBody());

    }

    /**
     * This is reached when the retry handler raises MigrationNotAllowedException or errors out.
     */
    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e(StringLookup.get(21092), StringLookup.get(21091) + e.getMessage(), e);

        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(21089), StringLookup.get(21090));
    }
}

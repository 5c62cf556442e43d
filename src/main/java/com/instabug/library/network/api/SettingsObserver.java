/*
 * Passes each settings response through SettingsFetcher.parseResponse and reports the result as
 * success, so onSucceeded gets the body for a 200 and null for a 304 or any other code. Errors go
 * to onFailed; start and completion are only logged.
 */
package com.instabug.library.network.api;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import strings.StringLookup;

public class SettingsObserver extends DisposableObserver {
    public final Request.Callbacks callbacks;
    public final SettingsFetcher settingsFetcher;

    public SettingsObserver(SettingsFetcher settingsFetcher, Request.Callbacks callbacks) {
        this.settingsFetcher = settingsFetcher;
        this.callbacks = callbacks;
    }

    @Override
    public void onNext(Object requestResponse) {
        onResponse((RequestResponse) requestResponse);
    }

    public void onResponse(RequestResponse requestResponse) {
        // Any emitted response is a success here; a null from parseResponse, not onFailed, is how
        // non-200 codes reach the caller.
        callbacks.onSucceeded(settingsFetcher.parseResponse(requestResponse));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.e(StringLookup.get(7202), StringLookup.get(7201) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(7199), StringLookup.get(7200));
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.addVerboseLog(StringLookup.get(7203), StringLookup.get(7204));
    }
}

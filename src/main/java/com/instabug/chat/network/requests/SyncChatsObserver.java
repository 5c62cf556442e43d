/*
 * Forwards the response of a chat-sync request to the caller. Unlike the other observers here, it
 * passes the whole RequestResponse to onSucceeded without checking the status code, so the caller
 * must inspect it. Stream errors go to onFailed, and completion is only logged.
 */
package com.instabug.chat.network.requests;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import kjcvl.___30;

public class SyncChatsObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public SyncChatsObserver(Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void handleResponse(RequestResponse response) {
        InstabugSDKLogger.v(this, ___30.___38(14499) + response.getResponseCode() + ___30.___38(14500) + response.getResponseBody());

        // A non-200 response is also delivered here as a success.
        callbacks.onSucceeded(response);
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.v(this, ___30.___38(14503));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.v(this, ___30.___38(14502) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.v(this, ___30.___38(14501));
    }
}

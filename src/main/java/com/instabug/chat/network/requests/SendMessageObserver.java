/*
 * Interprets the response to a send-message request. Only status 200 is a success, and then
 * onSucceeded receives one string field read from the JSON body. Other status codes produce a
 * Throwable carrying the code, and stream errors are passed to onFailed unchanged. onComplete
 * calls neither callback.
 */
package com.instabug.chat.network.requests;

import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import java.net.HttpURLConnection;

import kjcvl.___30;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public SendMessageObserver(Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void handleResponse(RequestResponse response) {
        InstabugSDKLogger.v(this, ___30.___38(14570) + response.getResponseCode() + ___30.___38(14571) + response.getResponseBody());

        if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try {
                // The body is cast to String before parsing. A JSONException is logged and goes to
                // onFailed.
                callbacks.onSucceeded(new JSONObject((String) response.getResponseBody()).getString(___30.___38(14572)));
            } catch (JSONException e) {
                InstabugSDKLogger.e(this, ___30.___38(14573), e);
                callbacks.onFailed(e);
            }
        } else {
            // For example, a 500 response becomes onFailed with a Throwable whose message is a
            // fixed prefix followed by 500.
            callbacks.onFailed(new Throwable(___30.___38(14574) + response.getResponseCode()));
        }
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.v(this, ___30.___38(14577));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.v(this, ___30.___38(14576) + e.getMessage());
        // A network error never reaches handleResponse, so the callback gets the raw Throwable
        // rather than a JSONException or a status-code message.
        callbacks.onFailed(e);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.v(this, ___30.___38(14575));
    }

}

/*
 * Interprets the response to a push-token request. A 200 response has its body parsed as a JSON
 * object, and one string field from it is passed to onSucceeded. Any other status code, a parse
 * failure or a stream error goes to onFailed. Completion is only logged, so the callback is driven
 * by the handled response and not by completion.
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

public class PushTokenObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public PushTokenObserver(Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void handleResponse(RequestResponse response) {
        InstabugSDKLogger.v(this, ___30.___38(14305) + response.getResponseCode() + ___30.___38(14306) + response.getResponseBody());

        // Only exactly 200 counts as success. A 204, for example, fails with a Throwable whose
        // message ends in 204.
        if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try {
                callbacks.onSucceeded(new JSONObject((String) response.getResponseBody()).getString(___30.___38(14307)));
            } catch (JSONException e) {
                e.printStackTrace();
                callbacks.onFailed(e);
            }
        } else {
            callbacks.onFailed(new Throwable(___30.___38(14308) + response.getResponseCode()));
        }
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.d(this, ___30.___38(14311));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.d(this, ___30.___38(14310) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.d(this, ___30.___38(14309));
    }
}

/*
 * Interprets the response to a chat-trigger request. A 200 response has a string field read from
 * its JSON body and passed to onSucceeded. Any other status code becomes a Throwable naming the
 * code, and stream errors are forwarded unchanged to onFailed. Completion is only logged.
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

public class TriggerChatObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;

    public TriggerChatObserver(Request.Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void handleResponse(RequestResponse response) {

        InstabugSDKLogger.v(this, ___30.___38(14701) + response.getResponseCode() + ___30.___38(14702) + response.getResponseBody());

        // Only exactly 200 counts as success. A 201, for example, reaches onFailed as a Throwable
        // whose message ends with 201.
        if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try {
                // If the body fails to parse, the stack trace is printed and the error goes to
                // onFailed.
                callbacks.onSucceeded(new JSONObject((String) response.getResponseBody()).getString(___30.___38(14703)));
            } catch (JSONException e) {
                e.printStackTrace();
                callbacks.onFailed(e);
            }
        } else {
            callbacks.onFailed(new Throwable(___30.___38(14704) + response.getResponseCode()));
        }
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.v(this, ___30.___38(14707));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.v(this, ___30.___38(14706) + e.getMessage());
        callbacks.onFailed(e);
    }

    @Override
    public void onNext(Object value) {
        // The observer is raw-typed, so values arrive as Object. NetworkManager.doRequest yields
        // an Observable of RequestResponse, which is what lets this cast hold.
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.v(this, ___30.___38(14705));
    }
}

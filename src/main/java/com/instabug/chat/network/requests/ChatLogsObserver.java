/*
 * Receives the response of the chat-logs request sent by ChatRequestManager.sendChatLogs. The
 * response is logged without reading its status code. Completion reports onSucceeded(true), and an
 * error reports onFailed with the conversation whose logs were sent.
 */
package com.instabug.chat.network.requests;

import com.instabug.chat.cache.Conversation;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import kjcvl.___30;

public class ChatLogsObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;
    /**
     * Passed back through onFailed so the caller knows which conversation's logs were not
     * delivered.
     */
    public final Conversation chat;

    public ChatLogsObserver(Request.Callbacks callbacks, Conversation chat) {
        this.callbacks = callbacks;
        this.chat = chat;
    }

    public void handleResponse(RequestResponse response) {
        // Nothing here reads the status code, so the outcome depends only on whether the stream
        // errors or completes.
        InstabugSDKLogger.v(this, ___30.___38(14401) + response.getResponseCode() + ___30.___38(14402) + response.getResponseBody());
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.d(this, ___30.___38(14405));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.d(this, ___30.___38(14404) + e.getMessage());
        callbacks.onFailed(chat);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.d(this, ___30.___38(14403));
        callbacks.onSucceeded(true);
    }
}

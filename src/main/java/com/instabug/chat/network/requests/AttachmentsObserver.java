/*
 * Turns the sequential attachment uploads started by ChatRequestManager.sendAttachments into one
 * outcome for the caller. Each response is only logged. Completion reports onSucceeded(true), and
 * an error reports onFailed with the message whose attachments were being sent.
 */
package com.instabug.chat.network.requests;

import com.instabug.chat.model.ChatMessage;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.observers.DisposableObserver;

import kjcvl.___30;

public class AttachmentsObserver extends DisposableObserver {

    public final Request.Callbacks callbacks;
    /**
     * Passed back through onFailed so the caller can tell which message's upload did not finish.
     */
    public final ChatMessage message;

    public AttachmentsObserver(Request.Callbacks callbacks, ChatMessage message) {
        this.callbacks = callbacks;
        this.message = message;
    }

    public void handleResponse(RequestResponse response) {
        InstabugSDKLogger.v(this, ___30.___38(14547) + response.getResponseCode() + ___30.___38(14548) + response.getResponseBody());
    }

    @Override
    public void onStart() {
        InstabugSDKLogger.v(this, ___30.___38(14551));
    }

    @Override
    public void onError(Throwable e) {
        InstabugSDKLogger.v(this, ___30.___38(14550) + e.getMessage());
        callbacks.onFailed(message);
    }

    @Override
    public void onNext(Object value) {
        handleResponse((RequestResponse) value);
    }

    @Override
    public void onComplete() {
        InstabugSDKLogger.v(this, ___30.___38(14549));
        // Reached after every queued upload completes. It is also reached at once when no
        // attachment qualified for upload.
        callbacks.onSucceeded(true);
    }
}

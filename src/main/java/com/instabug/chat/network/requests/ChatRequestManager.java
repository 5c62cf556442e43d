/*
 * Builds and sends the chat network requests through one shared NetworkManager: chat sync, chat
 * logs, messages, chat trigger, push token and message attachments. Each public method builds a
 * POST request for its endpoint, fills the placeholders in the endpoint path and adds parameters.
 * It then subscribes an observer from this package, which turns the response stream into calls on
 * the caller's Request.Callbacks. The class is a lazily created singleton, so every request shares
 * the same NetworkManager.
 */
package com.instabug.chat.network.requests;

import android.content.Context;

import com.instabug.chat.cache.Attachment;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.cache.Conversation;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.model.State;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugDateFormatter;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kjcvl.___30;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequestManager {

    private NetworkManager networkManager = new NetworkManager();
    private static ChatRequestManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterward. The private
     * constructor keeps other code from creating more.
     */
    public static ChatRequestManager getInstance() {
        if (instance == null) {
            instance = new ChatRequestManager();
        }

        return instance;
    }

    private ChatRequestManager() {
    }

    /**
     * Sync chats
     */
    public void syncChats(Context context, long lastModificationTS, int page, JSONArray chatIds, Request.Callbacks callback) {
        InstabugSDKLogger.v(this, ___30.___38(3651));

        Request request = networkManager.buildRequest(context, Request.Endpoint.SYNC_CHATS, Request.RequestMethod.Post);

        // A timestamp of 0 means no earlier sync, so no last-modified date parameter is sent.
        if (lastModificationTS != 0) {
            String lastModificationDate = InstabugDateFormatter.formatUTCDate(lastModificationTS);
            request.addParameter(___30.___38(3652), lastModificationDate);
        }

        // The page is always sent. The chat ids are sent only when the array is non-null and
        // non-empty.
        request.addParameter(___30.___38(3653), page);
        if (chatIds != null && chatIds.length() != 0) {
            request.addParameter(___30.___38(3654), chatIds);
        }

        // Only this request adds subscribeOn(Schedulers.io()), so its subscription runs on the
        // RxJava I/O pool. The other methods subscribe without choosing a scheduler here.
        networkManager.doRequest(request)
                .subscribeOn(Schedulers.io())
                .subscribe(new SyncChatsObserver(callback));
    }

    /**
     * Send chat logs
     */
    public void sendChatLogs(Context context, Conversation chat, Request.Callbacks callback) {

        try {
            Request request = networkManager.buildRequest(context, Request.Endpoint.CHAT_LOGS, Request.RequestMethod.Post);

            // replaceAll treats its first argument as a regular expression. Every match of the
            // placeholder in the endpoint path is replaced with the chat id.
            request.setEndpoint(request.getEndpoint().replaceAll(___30.___38(3655), chat.getId()));

            if (chat.getState() != null) {
                List<State.StateItem> logsStateItems = chat.getState().getLogsItems();
                for (State.StateItem stateItem : logsStateItems) {
                    // Every log item is copied into the body except those carrying either of two
                    // excluded keys.
                    if (!(stateItem.getKey().equals(___30.___38(3656)) || stateItem.getKey().equals(___30.___38(3657)))) {
                        request.addRequestBodyParameter(stateItem.getKey(), stateItem.getValue());
                    }
                }
            }

            networkManager.doRequest(request)
                    .subscribe(new ChatLogsObserver(callback, chat));
        } catch (JSONException e) {
            InstabugSDKLogger.d(this, ___30.___38(3658) + e.getMessage());
            // A JSONException raised while building the request is reported as onFailed with the
            // conversation, as ChatLogsObserver does for a stream error, and no request is sent.
            callback.onFailed(chat);
        }
    }

    /**
     * Send the given message
     *
     * @throws JSONException
     */
    public void sendMessage(Context context, ChatMessage message, Request.Callbacks callback) throws JSONException {

        // Unlike sendChatLogs, this method does not catch a JSONException from building the body.
        // It reaches the caller, and no request is sent.
        InstabugSDKLogger.v(this, ___30.___38(3659));
        Request request = networkManager.buildRequest(context, Request.Endpoint.SEND_MESSAGE, Request.RequestMethod.Post);

        request.setEndpoint(request.getEndpoint().replaceAll(___30.___38(3660), message.getChatId()));

        // The message fields and the identified user's email and name go into one nested object.
        // org.json's put drops a key whose value is null, so if either user getter returns null,
        // that key is left out.
        JSONObject messageObject = new JSONObject()
                .put(___30.___38(3661), message.getBody())
                .put(___30.___38(3662), message.getCreatedAt())
                .put(___30.___38(3663), InstabugCore.getIdentifiedUserEmail())
                .put(___30.___38(3664), InstabugCore.getIdentifiedUsername());

        request.addParameter(___30.___38(3665), messageObject);

        networkManager.doRequest(request)
                .subscribe(new SendMessageObserver(callback));
    }

    /**
     * Trigger the chat with the given meta data
     */
    public void triggerChat(Context context, State state, Request.Callbacks callback) {
        InstabugSDKLogger.v(this, ___30.___38(3666));

        Request request = networkManager.buildRequest(context, Request.Endpoint.TRIGGER_CHAT, Request.RequestMethod.Post);

        // With a null state, the trigger is sent with no state items in its body.
        if (state != null) {
            ArrayList<State.StateItem> stateItems = state.getStateItems();
            for (int i = 0; i < state.getStateItems().size(); i++) {
                InstabugSDKLogger.v(this, ___30.___38(3667) + stateItems.get(i).getKey() + ___30.___38(3668) + stateItems.get(i).getValue());
                request.addRequestBodyParameter(state.getStateItems().get(i).getKey(), state.getStateItems().get(i).getValue());
            }

        }

        networkManager.doRequest(request)
                .subscribe(new TriggerChatObserver(callback));
    }


    /**
     * Send push token
     */
    public void sendPushToken(Context context, String pushToken, Request.Callbacks callback) {
        Request request = networkManager.buildRequest(context, Request.Endpoint.PUSH_TOKEN, Request.RequestMethod.Post);
        request.addRequestBodyParameter(___30.___38(3669), pushToken);

        networkManager.doRequest(request)
                .subscribe(new PushTokenObserver(callback));
    }

    /**
     * Upload the attachments of the given message
     */
    public void sendAttachments(Context context, ChatMessage message, Request.Callbacks callback) {
        // Holds one pending upload per qualifying attachment. These uploads are merged with a
        // concurrency of 1, so each upload starts only after the previous one completes, and an
        // error ends the whole stream. An empty list completes at once, so AttachmentsObserver
        // reports success even when nothing was uploaded.
        List<Observable<RequestResponse>> uploadRequests = new ArrayList<>(message.getAttachments().size());
        InstabugSDKLogger.v(this, ___30.___38(3670) + message.getBody());
        for (int i = 0; i < message.getAttachments().size(); i++) {
            Attachment attachment = message.getAttachments().get(i);

            InstabugSDKLogger.v(this, ___30.___38(3671) + attachment.getMimeType());

            Request request = networkManager.buildRequest(context, Request.Endpoint.ADD_MESSAGE_ATTACHMENT, Request.RequestMethod.Post, NetworkManager.RequestType.MULTI_PART);

            // Both the chat id and the message id are substituted into the path, so each upload
            // targets its own message.
            request.setEndpoint(request.getEndpoint().replaceAll(___30.___38(3672), message.getChatId()));
            request.setEndpoint(request.getEndpoint().replaceAll(___30.___38(3673), String.valueOf(message.getId())));

            request.addParameter(___30.___38(3674), attachment.getMimeType());

            // The caption is sent only for one specific MIME type; other attachments carry just
            // their type.
            if (attachment.getMimeType().equals(___30.___38(3675)))
                request.addParameter(___30.___38(3676), attachment.getCaption());

            request.setFileToUpload(new Request.FileToUpload(___30.___38(3677), attachment.getUrl(), attachment.getName(), attachment.resolveMimeType()));

            InstabugSDKLogger.v(this, ___30.___38(3678) + attachment.getUrl() + ___30.___38(3679) + attachment.getName() + ___30.___38(3680) + attachment.resolveMimeType());

            File file = new File(attachment.getName());

            // only non-empty files that exist are uploaded
            if (file.exists() && file.length() > 0) {
                // The category is set only on attachments that are queued, so skipped ones keep
                // their previous category.
                attachment.setCategory(___30.___38(3681));
                uploadRequests.add(networkManager.doRequest(request));
            } else {
                // A skipped attachment is only logged; it does not make the message's upload fail.
                InstabugSDKLogger.e(this, ___30.___38(3682) + attachment.getMimeType() + ___30.___38(3683));
            }
        }

        // upload one attachment at a time
        Observable.merge(uploadRequests, 1)
                .subscribe(new AttachmentsObserver(callback, message));
    }


}

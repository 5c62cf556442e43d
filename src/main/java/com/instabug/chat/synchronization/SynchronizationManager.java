/*
 * Pulls new chat messages from the server and merges them into the local chat cache. sync gathers
 * the ids of conversations already known to the server and the latest update time among them. It
 * asks for changes since then and hands a 200 response's JSON array to handleChats. handleChats
 * adds unknown conversations and appends only messages whose ids are not cached yet. It then saves
 * the cache and raises a notification for the newly arrived unread outbound messages in sorted
 * order.
 */
package com.instabug.chat.synchronization;

import android.content.Context;

import com.instabug.chat.cache.ChatMessageComparator;
import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.network.requests.ChatRequestManager;
import com.instabug.chat.notification.ChatNotificationManager;
import com.instabug.library.Instabug;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.InstabugSDKLogger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fetches the conversations' new messages from the server, stores them and shows the ones the
 * team sent.
 */
public class SynchronizationManager {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance.
     */
    private static SynchronizationManager instance;

    public static synchronized SynchronizationManager getInstance() {
        if (instance == null) {
            instance = new SynchronizationManager();
        }
        return instance;
    }

    private SynchronizationManager() {
    }

    /**
     * Asks for the messages newer than the newest one kept, in the conversations the server knows.
     */
    public void sync() {
        // Without an application context no request is made.
        final Context context = Instabug.getApplicationContext();
        if (context == null) {
            return;
        }
        JSONArray chatIds = new JSONArray();
        // Starts at 0, so with no SENT conversation the request goes out with time 0 and an empty
        // id list. Example: SENT chats updated at 100 and 250 plus one chat still READY_TO_BE_SENT
        // give the two SENT ids and time 250.
        long lastMessageTime = 0;
        for (Conversation conversation : ChatsCacheManager.getChats()) {
            if (conversation.getStatus() == Conversation.ConversationStatus.SENT) {
                chatIds.put(conversation.getId());
                lastMessageTime = Math.max(lastMessageTime, conversation.getLastUpdatedAt());
            }
        }
        ChatRequestManager.getInstance().syncChats(context, lastMessageTime, 1, chatIds,
                new Request.Callbacks<RequestResponse, Throwable>() {
                    @Override
                    public void onSucceeded(RequestResponse response) {
                        // Any code other than 200 is treated as a failure; only a 200 body is
                        // parsed, as a JSON array of conversations.
                        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            InstabugSDKLogger.e(SynchronizationManager.this, "Chats sync failed with code " + response.getResponseCode());
                            return;
                        }
                        try {
                            handleChats(context, new JSONArray((String) response.getResponseBody()));
                        } catch (JSONException e) {
                            InstabugSDKLogger.e(SynchronizationManager.this, "Could not read the synced chats", e);
                        }
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        InstabugSDKLogger.e(SynchronizationManager.this, "Chats sync failed", error);
                    }
                });
    }

    private void handleChats(Context context, JSONArray chats) throws JSONException {
        List<ChatMessage> newMessages = new ArrayList<>();
        for (int i = 0; i < chats.length(); i++) {
            Conversation synced = new Conversation();
            synced.fromJson(chats.getJSONObject(i).toString());
            Conversation conversation = ChatsCacheManager.getChat(synced.getId());
            if (conversation == null) {
                // A conversation missing from the cache is stored under the server's id with the
                // synced state; an existing one keeps its cached state.
                conversation = new Conversation(synced.getId()).setState(synced.getState());
                ChatsCacheManager.addChat(conversation);
            }
            for (ChatMessage message : synced.getMessages()) {
                // The check runs against the cached list, which grows as messages are added, so a
                // message repeated within the same response is added once.
                if (!hasMessage(conversation, message.getId())) {
                    conversation.getMessages().add(message);
                    if (message.getDirection() == ChatMessage.MessageDirection.OUTBOUND && !message.isRead()) {
                        newMessages.add(message);
                    }
                }
            }
        }
        // One save after the whole response is merged, before any notification is shown.
        ChatsCacheManager.saveCacheToDisk();
        if (!newMessages.isEmpty()) {
            Collections.sort(newMessages, new ChatMessageComparator(2));
            ChatNotificationManager.getInstance().show(context, newMessages);
        }
    }

    private static boolean hasMessage(Conversation conversation, String messageId) {
        for (ChatMessage message : conversation.getMessages()) {
            if (message.getId().equals(messageId)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Uploads locally queued chat data on a background IO task in a fixed order. First, conversations
 * marked ready are created on the server. Then the ready messages of conversations the server
 * already knows are sent, and the cache is written to disk. A created conversation swaps its local
 * id for the server's id in the cache and announces the swap on ChatTriggeringEventBus, so an open
 * chat screen can follow it, before its logs go up. A message becomes SYNCED only once it and all
 * its attachments are accepted. Any failure is only logged and leaves the item in its ready state,
 * so the next start tries it again.
 */
package com.instabug.chat.network;

import android.content.Context;

import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.eventbus.ChatTriggeringEvent;
import com.instabug.chat.eventbus.ChatTriggeringEventBus;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.network.requests.ChatRequestManager;
import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.threading.PoolProvider;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Sends what waits on the device: new conversations first (the server gives each its id, and its
 * logs follow), then the messages ready to be sent, each with its attachments.
 */
public class MessageUploaderService {

    public static void start(final Context context) {
        // All network and cache work runs off the calling thread, so start may be called from the
        // UI, as the chat screen does after queuing a message.
        PoolProvider.postIOTask(new Runnable() {
            @Override
            public void run() {
                // Chats go before messages because uploadMessages only handles SENT conversations;
                // a message whose conversation still waits for its server id stays queued.
                uploadChats(context);
                uploadMessages(context);
                // If a request's callback runs after this point, its changes reach disk only with
                // a later save.
                ChatsCacheManager.saveCacheToDisk();
            }
        });
    }

    private static void uploadChats(final Context context) {
        for (final Conversation conversation : ChatsCacheManager.getChats()) {
            if (conversation.getStatus() != Conversation.ConversationStatus.READY_TO_BE_SENT) {
                continue;
            }
            ChatRequestManager.getInstance().triggerChat(context, conversation.getState(),
                    new Request.Callbacks<String, Throwable>() {
                        @Override
                        public void onSucceeded(String chatId) {
                            // The local id is read before setId replaces it: it is both the key to
                            // delete from the cache and the old id carried by the event.
                            String localChatId = conversation.getId();
                            ChatsCacheManager.getCache().delete(localChatId);
                            conversation.setId(chatId).setStatus(Conversation.ConversationStatus.SENT);
                            // Re-adding stores the conversation under the server id and marked
                            // SENT, so it is not triggered again and its messages become eligible
                            // for upload.
                            ChatsCacheManager.addChat(conversation);
                            ChatTriggeringEventBus.getInstance().post(new ChatTriggeringEvent(localChatId, chatId));
                            ChatRequestManager.getInstance().sendChatLogs(context, conversation, new Request.Callbacks<Boolean, Conversation>() {
                                @Override
                                public void onSucceeded(Boolean sent) {
                                    InstabugSDKLogger.d(MessageUploaderService.class, "Chat logs sent");
                                }

                                @Override
                                public void onFailed(Conversation chat) {
                                    InstabugSDKLogger.e(MessageUploaderService.class, "Chat logs not sent for chat " + chat.getId());
                                }
                            });
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            InstabugSDKLogger.e(MessageUploaderService.class, "Chat not triggered", error);
                        }
                    });
        }
    }

    private static void uploadMessages(final Context context) {
        for (Conversation conversation : ChatsCacheManager.getChats()) {
            if (conversation.getStatus() != Conversation.ConversationStatus.SENT) {
                continue;
            }
            // Iterates a copy so messages added to the conversation meanwhile, for example by the
            // chat screen, do not disturb this loop; they wait for the next run.
            for (final ChatMessage message : new ArrayList<>(conversation.getMessages())) {
                if (message.getMessageState() != ChatMessage.MessageSyncState.READY_TO_BE_SENT) {
                    continue;
                }
                // A JSONException while building the request is handled like a failed send: the
                // message keeps its ready state for a later run.
                try {
                    ChatRequestManager.getInstance().sendMessage(context, message, new Request.Callbacks<String, Throwable>() {
                        @Override
                        public void onSucceeded(String messageId) {
                            // Attachments are uploaded only after the server id is set, and the
                            // message becomes SYNCED only after they succeed; with no attachments
                            // it is SYNCED at once.
                            message.setId(messageId);
                            if (message.getAttachments().isEmpty()) {
                                message.setMessageState(ChatMessage.MessageSyncState.SYNCED);
                            } else {
                                uploadAttachments(context, message);
                            }
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            InstabugSDKLogger.e(MessageUploaderService.class, "Message not sent", error);
                        }
                    });
                } catch (JSONException e) {
                    InstabugSDKLogger.e(MessageUploaderService.class, "Message not sent", e);
                }
            }
        }
    }

    private static void uploadAttachments(Context context, final ChatMessage message) {
        ChatRequestManager.getInstance().sendAttachments(context, message, new Request.Callbacks<Boolean, ChatMessage>() {
            @Override
            public void onSucceeded(Boolean uploaded) {
                message.setMessageState(ChatMessage.MessageSyncState.SYNCED);
            }

            @Override
            public void onFailed(ChatMessage failed) {
                InstabugSDKLogger.e(MessageUploaderService.class, "Attachments not sent for message " + failed.getId());
            }
        });
    }
}

/*
 * Ties a screen recording to a chat conversation. start stores the chat id, initialises the
 * recording helper and subscribes to recording events and to chat-id change events. When a
 * recording event arrives, attachAndOpenChat adds an inbound message carrying the video to the
 * cached conversation, marks it ready, starts the message uploader and opens the chat screen on
 * the current activity. chatId and pendingMessageId are state shared across these steps, so start
 * must run before recording events are handled, and clear disposes both subscriptions.
 */
package com.instabug.chat.screenrecording;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.instabug.chat.cache.ChatsCacheManager;
import com.instabug.chat.eventbus.ChatTriggeringEventBus;
import com.instabug.chat.cache.Attachment;
import com.instabug.chat.model.ChatMessage;
import com.instabug.chat.cache.Conversation;
import com.instabug.chat.network.MessageUploaderService;
import com.instabug.chat.ui.ChatIntentFactory;
import com.instabug.library.Instabug;
import com.instabug.library.core.eventbus.ScreenRecordingEventBus;
import com.instabug.library.internal.storage.cache.InMemoryCache;
import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingContract;
import com.instabug.library.tracking.InstabugInternalTrackingDelegate;
import com.instabug.library.util.InstabugDateFormatter;
import com.instabug.library.util.InstabugSDKLogger;

import io.reactivex.disposables.Disposable;

import java.util.List;

import strings.StringLookup;

public class ScreenRecordingChatManager implements ScreenRecordingContract {
    /**
     * Lazily created on the first getInstance call and then shared by all callers.
     */
    private static ScreenRecordingChatManager instance;
    private Disposable screenRecordingSubscription;
    /**
     * chatId is the conversation recordings attach to and may be rewritten by
     * ChatTriggerEventConsumer; pendingMessageId is the id of the last message created with a
     * recording, used to find it again in attachToPendingMessages.
     */
    private String chatId, pendingMessageId;
    private Disposable chatTriggerSubscription;

    public static ScreenRecordingChatManager getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingChatManager();
        }
        return instance;
    }

    /**
     * Both subscriptions are dereferenced directly, so start must have run before this is reached
     * through clear.
     */
    private void disposeSubscriptions() {
        if (!screenRecordingSubscription.isDisposed()) {
            screenRecordingSubscription.dispose();
        }
        if (!chatTriggerSubscription.isDisposed()) {
            chatTriggerSubscription.dispose();
        }
    }

    private void setPendingMessageId(String pendingMessageId) {
        this.pendingMessageId = pendingMessageId;
    }

    /**
     * Package-private so ChatTriggerEventConsumer can redirect recordings when the chat's id
     * changes.
     */
    void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Creates an inbound message with a looked-up body and current UTC timestamps in seconds; when
     * a video is given, the message also gets an attachment that points at the file and is flagged
     * as not uploaded.
     */
    private void addRecordingMessage(String chatId, Uri videoUri) {
        ChatMessage message = new ChatMessage().setChatId(chatId).setBody(StringLookup.lookup(6995)).setCreatedAt(InstabugDateFormatter.getCurrentUTCTimeStampInSeconds())
                .setUpdatedAt(InstabugDateFormatter.getCurrentUTCTimeStampInSeconds()).setDirection(ChatMessage.MessageDirection.INBOUND);

        // attach recording
        if (videoUri != null) {
            Attachment attachment = new Attachment();
            // The URL holds only the file name, the last path segment, while the name holds the
            // full path.
            attachment.setUrl(videoUri.getLastPathSegment());
            attachment.setName(videoUri.getPath());
            attachment.setMimeType(StringLookup.lookup(6996));
            attachment.setCategory(StringLookup.lookup(6997));
            attachment.setUploaded(false);
            InstabugSDKLogger.i(this, StringLookup.lookup(6998)+message.getId());
            setPendingMessageId(message.getId());
            // STAY_OFFLINE holds the message back until attachToPendingMessages switches it to
            // READY_TO_BE_SENT.
            message.setMessageState(ChatMessage.MessageSyncState.STAY_OFFLINE);
            message.getAttachments().add(attachment);
        }

        // add the message to the conversation object
        Conversation conversation = ChatsCacheManager.getChat(chatId);
        // If the conversation is not cached or has no message list, the new message is dropped and
        // nothing is stored.
        if (conversation != null && conversation.getMessages() != null) {
            // A conversation waiting for this attachment becomes SENT, a conversation already SENT
            // stays SENT, and any other status becomes READY_TO_BE_SENT.
            if (conversation.getStatus() == Conversation.ConversationStatus.WAITING_ATTACHMENT_MESSAGE) {
                conversation.setStatus(Conversation.ConversationStatus.SENT);
            } else if (conversation.getStatus() != Conversation.ConversationStatus.SENT) {
                conversation.setStatus(Conversation.ConversationStatus.READY_TO_BE_SENT);
            }
            conversation.getMessages().add(message);

            // The conversation is written back under its id so the cache holds the updated status
            // and messages.
            InMemoryCache cache = ChatsCacheManager.getCache();
            if (cache != null) {
                cache.put(conversation.getId(), conversation);
            }
        }
    }

    /**
     * Only the first attachment whose MIME type equals the looked-up value is updated, after which
     * the loop stops; a message with no such attachment is left as it was.
     */
    private void attachRecordingToMessage(ChatMessage message, Uri videoUri) {
        for (Attachment attachment : message.getAttachments()) {
            if (attachment.getMimeType().equals(StringLookup.lookup(6993))) {
                InstabugSDKLogger.d(this, StringLookup.lookup(6994));
                attachment.setUrl(videoUri.getLastPathSegment());
                attachment.setName(videoUri.getPath());
                attachment.setUploaded(true);
                break;
            }
        }
    }

    private void attachToPendingMessages(Uri videoUri) {
        Conversation conversation = ChatsCacheManager.getChat(chatId);
        if (conversation != null) {
            List<ChatMessage> conversationMessages = conversation.getMessages();
            String messageId = pendingMessageId;
            // Every message is scanned and each one whose id matches the pending id is updated;
            // when pendingMessageId is null, no message matches.
            for (int i = 0; i < conversationMessages.size(); i++) {
                ChatMessage message = conversationMessages.get(i);
                InstabugSDKLogger.d(this, StringLookup.lookup(6999)+message.getId());
                if (message.getId().equals(messageId)) {
                    attachRecordingToMessage(message, videoUri);
                    // Lifts the hold set in addRecordingMessage so the uploader can send the
                    // message.
                    message.setMessageState(ChatMessage.MessageSyncState.READY_TO_BE_SENT);
                }
            }
            InMemoryCache cache = ChatsCacheManager.getCache();
            if (cache != null) {
                cache.put(conversation.getId(), conversation);
            }
            InstabugSDKLogger.d(this, StringLookup.lookup(7000));
            // The uploader starts only when an application context is available; otherwise the
            // message waits in the cache.
            Context context = Instabug.getApplicationContext();
            if (context != null)
                MessageUploaderService.start(context);
        } else {
            InstabugSDKLogger.e(this, StringLookup.lookup(7001));
        }
    }

    /**
     * Called from ScreenRecordingEventConsumer. A null URI skips both message steps and only opens
     * the chat, as for status 4 events.
     */
    void attachAndOpenChat(Uri videoUri) {
        if (videoUri != null) {
            // 1- add a new message with a recording attachment
            addRecordingMessage(chatId, videoUri);
            // 2- attach the recording to the pending message
            attachToPendingMessages(videoUri);
        }
        // 3- open chat screen
        Activity currentActivity = InstabugInternalTrackingDelegate.getInstance().getCurrentActivity();
        // No screen is opened when no activity is tracked.
        if (currentActivity != null) {
            Intent chatIntent = ChatIntentFactory.createChatIntent(currentActivity, chatId);
            currentActivity.startActivity(chatIntent);
        }
    }

    /**
     * The recording subscription is reused while it is still live. The trigger subscription is
     * created on every call and bound to this chatId, and the earlier one is disposed.
     */
    public void start(final String chatId) {
        this.chatId = chatId;
        // initialize screen recording helper
        InternalScreenRecordHelper.getInstance().init();
        // subscribe to screen recording events
        if (screenRecordingSubscription == null || screenRecordingSubscription.isDisposed()) {
            screenRecordingSubscription = ScreenRecordingEventBus.getInstance().subscribe(
                    new ScreenRecordingEventConsumer(this));
        }

        // subscribe to chat triggering events
        if (chatTriggerSubscription != null && !chatTriggerSubscription.isDisposed()) {
            chatTriggerSubscription.dispose();
        }
        // The consumer keeps the chatId passed here, so only an id change for this chat updates
        // the manager.
        chatTriggerSubscription = ChatTriggeringEventBus.getInstance().subscribe(new ChatTriggerEventConsumer(this, chatId));
    }

    @Override
    public boolean isEnabled() {
        return InternalScreenRecordHelper.getInstance().isEnabled();
    }

    @Override
    @Nullable
    public Uri getAutoScreenRecordingFileUri() {
        return InternalScreenRecordHelper.getInstance().getAutoScreenRecordingFileUri();
    }

    public boolean isRecording() {
        return InternalScreenRecordHelper.getInstance().isRecording();
    }

    /**
     * Disposing first stops further events from reaching this manager before the helper is
     * cleared.
     */
    @Override
    public void clear() {
        // dispose subscriptions
        disposeSubscriptions();
        // clear screen recording helper
        InternalScreenRecordHelper.getInstance().clear();
    }

    /**
     * Only delegates to the recording helper; the subscriptions and chat state are untouched.
     */
    @Override
    public void delete() {
        InternalScreenRecordHelper.getInstance().delete();
    }
}

/*
 * Keeps the screen-recording chat manager pointed at the right chat: when a chat triggering event
 * reports a new id for the chat this consumer was created for, the manager's chat id is replaced.
 */
package com.instabug.chat.screenrecording;

import com.instabug.chat.eventbus.ChatTriggeringEvent;

import io.reactivex.functions.Consumer;

public class ChatTriggerEventConsumer implements Consumer<ChatTriggeringEvent> {

    public final ScreenRecordingChatManager screenRecordingChatManager;
    public final String chatId;

    public ChatTriggerEventConsumer(ScreenRecordingChatManager screenRecordingChatManager, String chatId) {
        this.screenRecordingChatManager = screenRecordingChatManager;
        this.chatId = chatId;
    }

    @Override
    public void accept(ChatTriggeringEvent event) {
        // The comparison ignores case, chatId must be non-null, and events about other chats leave
        // the manager unchanged.
        if (chatId.equalsIgnoreCase(event.getOldChatId())) {
            screenRecordingChatManager.setChatId(event.getNewChatId());
        }
    }
}

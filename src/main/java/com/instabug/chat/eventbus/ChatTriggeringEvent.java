package com.instabug.chat.eventbus;

/**
 * Told when a chat made on the device gets its id from the server.
 */
public class ChatTriggeringEvent {
    private final String oldChatId;
    private final String newChatId;

    public ChatTriggeringEvent(String oldChatId, String newChatId) {
        this.oldChatId = oldChatId;
        this.newChatId = newChatId;
    }

    public String getOldChatId() {
        return oldChatId;
    }

    public String getNewChatId() {
        return newChatId;
    }
}

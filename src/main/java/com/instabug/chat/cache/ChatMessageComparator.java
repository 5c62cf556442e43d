package com.instabug.chat.cache;

import com.instabug.chat.model.ChatMessage;

import java.util.Comparator;

/**
 * Orders synced messages: mode 1 groups them by chat id, any other mode orders them by creation
 * time, oldest first.
 */
public class ChatMessageComparator implements Comparator<ChatMessage> {

    private final int mode;

    public ChatMessageComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(ChatMessage first, ChatMessage second) {
        if (mode == 1) {
            return String.valueOf(first.getChatId()).compareTo(String.valueOf(second.getChatId()));
        }
        return Long.compare(first.getCreatedAt(), second.getCreatedAt());
    }
}

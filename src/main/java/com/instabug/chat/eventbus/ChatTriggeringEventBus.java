package com.instabug.chat.eventbus;

import com.instabug.library.core.eventbus.BaseEventBus;

/**
 * Hands each ChatTriggeringEvent to its subscribers.
 */
public class ChatTriggeringEventBus extends BaseEventBus<ChatTriggeringEvent> {
    private static ChatTriggeringEventBus instance;

    public static ChatTriggeringEventBus getInstance() {
        if (instance == null) {
            instance = new ChatTriggeringEventBus();
        }
        return instance;
    }
}

package com.instabug.chat.eventbus;

import com.instabug.library.core.eventbus.BaseEventBus;

import io.reactivex.subjects.ReplaySubject;

/**
 * Hands each ChatTriggeringEvent to its subscribers, and a new subscriber the earlier ones too, so a
 * screen opened with a chat's local id follows the server's id even when that came first.
 */
public class ChatTriggeringEventBus extends BaseEventBus<ChatTriggeringEvent> {
    private static ChatTriggeringEventBus instance;

    private ChatTriggeringEventBus() {
        super(ReplaySubject.<ChatTriggeringEvent>create());
    }

    public static ChatTriggeringEventBus getInstance() {
        if (instance == null) {
            instance = new ChatTriggeringEventBus();
        }
        return instance;
    }
}

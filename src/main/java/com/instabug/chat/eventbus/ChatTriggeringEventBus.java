package com.instabug.chat.eventbus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Hands each ChatTriggeringEvent to its subscribers.
 */
public class ChatTriggeringEventBus {
    private static ChatTriggeringEventBus instance;
    private final PublishSubject<ChatTriggeringEvent> subject = PublishSubject.create();

    public static ChatTriggeringEventBus getInstance() {
        if (instance == null) {
            instance = new ChatTriggeringEventBus();
        }
        return instance;
    }

    public void post(ChatTriggeringEvent event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<ChatTriggeringEvent> consumer) {
        return subject.subscribe(consumer);
    }
}

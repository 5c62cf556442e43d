package com.instabug.library.core.eventbus;

import com.instabug.library.model.SessionState;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Hands each session start and finish to its subscribers.
 */
public class SessionStateEventBus {

    private static SessionStateEventBus instance;
    private final PublishSubject<SessionState> subject = PublishSubject.create();

    public static synchronized SessionStateEventBus getInstance() {
        if (instance == null) {
            instance = new SessionStateEventBus();
        }
        return instance;
    }

    public void post(SessionState sessionState) {
        subject.onNext(sessionState);
    }

    public Disposable subscribe(Consumer<SessionState> consumer) {
        return subject.subscribe(consumer);
    }
}

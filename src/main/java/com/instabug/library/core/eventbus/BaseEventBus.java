package com.instabug.library.core.eventbus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Hands each event posted on the bus to the bus's subscribers at that time.
 */
public class BaseEventBus<T> {

    private final Subject<T> subject;

    public BaseEventBus() {
        this(PublishSubject.<T>create());
    }

    /**
     * A bus whose subscribers get what the given subject hands them, such as the earlier events.
     */
    protected BaseEventBus(Subject<T> subject) {
        this.subject = subject;
    }

    public void post(T event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<? super T> consumer) {
        return subject.subscribe(consumer);
    }
}

package com.instabug.library.core.eventbus;

import com.instabug.library.tracking.ActivityLifeCycleEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Hands the lifecycle events of the current activity to its subscribers.
 */
public class CurrentActivityLifeCycleEventBus {

    private static CurrentActivityLifeCycleEventBus instance;
    private final PublishSubject<ActivityLifeCycleEvent> subject = PublishSubject.create();

    public static synchronized CurrentActivityLifeCycleEventBus getInstance() {
        if (instance == null) {
            instance = new CurrentActivityLifeCycleEventBus();
        }
        return instance;
    }

    public void post(ActivityLifeCycleEvent event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<ActivityLifeCycleEvent> consumer) {
        return subject.subscribe(consumer);
    }
}

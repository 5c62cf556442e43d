/*
 * Serves both as a settings change that carries an optional configuration and as the bus for such
 * changes.
 */
package com.instabug.library.core.eventbus;

import android.content.res.Configuration;

import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * A settings change (a new screen configuration) and, through getInstance, the bus that hands
 * such changes to subscribers.
 */
public class SettingsEvent {

    private static SettingsEvent instance;
    @Nullable
    private final Configuration configuration;
    private PublishSubject<SettingsEvent> subject;

    public SettingsEvent(@Nullable Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Only the instance made here gets a subject, so post and subscribe must be called on
     * getInstance(). Events made with the constructor are payloads only, and the shared instance
     * itself carries no configuration.
     */
    public static synchronized SettingsEvent getInstance() {
        if (instance == null) {
            instance = new SettingsEvent(null);
            instance.subject = PublishSubject.create();
        }
        return instance;
    }

    @Nullable
    public Configuration getConfiguration() {
        return configuration;
    }

    public void post(SettingsEvent event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<SettingsEvent> consumer) {
        return subject.subscribe(consumer);
    }
}

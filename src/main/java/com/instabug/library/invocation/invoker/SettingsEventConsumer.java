package com.instabug.library.invocation.invoker;

import com.instabug.library.core.eventbus.SettingsEvent;

import io.reactivex.functions.Consumer;

/**
 * Forwards settings events to the manager. The subscription is held in the manager's
 * CompositeDisposable until unsubscribe.
 */
public class SettingsEventConsumer implements Consumer<SettingsEvent> {

    private final VideoRecordingButtonManager controller;

    /**
     *
     * @param controller The controller for the recording button
     */
    public SettingsEventConsumer(VideoRecordingButtonManager controller) {
        this.controller = controller;
    }

    /**
     * This is called when ever a change in SettingEvent occurred, this is used to handle screen config changing.
     *
     * @param settingsEvent triggered settingEvent.
     */
    @Override
    public void accept(SettingsEvent settingsEvent) {
        // The manager ignores events that carry no configuration.
        controller.onSettingsEvent(settingsEvent);
    }
}

package com.instabug.library.core.eventbus;

import com.instabug.library.internal.video.ScreenRecordingEvent;

/**
 * Hands screen-recording events to the parts that record for their reports.
 */
public class ScreenRecordingEventBus extends BaseEventBus<ScreenRecordingEvent> {
    private static ScreenRecordingEventBus instance;

    public static synchronized ScreenRecordingEventBus getInstance() {
        if (instance == null) {
            instance = new ScreenRecordingEventBus();
        }
        return instance;
    }
}

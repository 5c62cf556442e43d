/*
 * Routes screen recording events to the chat manager. Statuses 2 and 0 attach the event's video
 * and open the chat, status 4 opens the chat with no video, and statuses 0 and 4 also release the
 * recording helper. Every handled event ends with the manager's clear, which unsubscribes both
 * consumers.
 */
package com.instabug.chat.screenrecording;

import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingEvent;

import io.reactivex.functions.Consumer;

public class ScreenRecordingEventConsumer implements Consumer<ScreenRecordingEvent> {

    public final ScreenRecordingChatManager screenRecordingChatManager;

    public ScreenRecordingEventConsumer(ScreenRecordingChatManager screenRecordingChatManager) {
        this.screenRecordingChatManager = screenRecordingChatManager;
    }

    @Override
    public void accept(ScreenRecordingEvent event) {
        if (event.getStatus() == 2) {
            screenRecordingChatManager.attachAndOpenChat(event.getVideoUri());
        } else if (event.getStatus() == 0) {
            screenRecordingChatManager.attachAndOpenChat(event.getVideoUri());
            InternalScreenRecordHelper.getInstance().release();
        } else if (event.getStatus() == 4) {
            screenRecordingChatManager.attachAndOpenChat(null);
            InternalScreenRecordHelper.getInstance().release();
        } else {
            // The early return keeps unhandled statuses away from clear, so the subscriptions stay
            // live for later events.
            return;
        }
        screenRecordingChatManager.clear();
    }
}

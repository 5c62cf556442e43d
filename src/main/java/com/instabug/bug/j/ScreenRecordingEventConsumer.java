/*
 * Reacts to screen-recording events from the bus subscription made in
 * ScreenRecordingBugManager.start(). Three statuses finish a recording by attaching any video to
 * the current report, reopening the report screen and clearing the manager.
 */
package com.instabug.bug.j;

import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingEvent;

import io.reactivex.functions.Consumer;

public class ScreenRecordingEventConsumer implements Consumer {
    public final ScreenRecordingBugManager manager;

    public ScreenRecordingEventConsumer(ScreenRecordingBugManager manager) {
        this.manager = manager;
    }

    public void handleEvent(ScreenRecordingEvent event) {
        // Statuses 4 and 0 release the recording helper first. Status 4 passes no video, and
        // status 2 attaches its video without a release.
        if (event.getStatus() == 4) {
            InternalScreenRecordHelper.getInstance().release();
            ScreenRecordingBugManager.attachAndOpenReport(manager, null);
        } else if (event.getStatus() == 0) {
            InternalScreenRecordHelper.getInstance().release();
            ScreenRecordingBugManager.attachAndOpenReport(manager, event.getVideoUri());
        } else if (event.getStatus() == 2) {
            ScreenRecordingBugManager.attachAndOpenReport(manager, event.getVideoUri());
        } else {
            // any other status leaves the recording untouched
            return;
        }
        // Only the three handled statuses get here, so each of them ends this consumer's
        // subscription.
        manager.clear();
    }

    @Override
    public void accept(Object o) {
        handleEvent((ScreenRecordingEvent) o);
    }
}

package com.instabug.bug.j;

import com.instabug.library.internal.video.InternalScreenRecordHelper;
import com.instabug.library.internal.video.ScreenRecordingEvent;

import io.reactivex.functions.Consumer;

/**
 * Consumer that hands a recording event's URI to the manager.
 */
public class b$a implements Consumer {
    public final b a;

    public b$a(b manager) {
        this.a = manager;
    }

    public void a(ScreenRecordingEvent event) {
        // Statuses 4 and 0 release the helper first, while status 2 does not. Every handled status
        // ends with clear(), which ends the subscription.
        if (event.getStatus() == 4) {
            InternalScreenRecordHelper.getInstance().release();
            b.a(a, null);
        } else if (event.getStatus() == 0) {
            InternalScreenRecordHelper.getInstance().release();
            b.a(a, event.getVideoUri());
        } else if (event.getStatus() == 2) {
            b.a(a, event.getVideoUri());
        } else {
            // any other status leaves the recording untouched
            return;
        }
        a.clear();
    }

    @Override
    public void accept(Object o) {
        a((ScreenRecordingEvent) o);
    }
}

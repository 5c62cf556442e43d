/*
 * Waits out one announcement's trigger delay on a pool thread, then hands that announcement to the
 * manager to be shown.
 */
package com.instabug.survey.manager;

import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.survey.state.model.Announcement;

public class DelayedShowTask implements Runnable {


    public final AnnouncementManager manager;
    public final Announcement announcement;

    public DelayedShowTask(AnnouncementManager manager, Announcement announcement) {
        this.manager = manager;
        this.announcement = announcement;
    }

    @Override
    public void run() {
        try {
            // The trigger delay is treated as seconds, so a delay of 3 sleeps 3000 ms; an
            // interruption skips the show and only logs.
            Thread.sleep(announcement.getTarget().getTrigger().getDelay() * 1000);
            AnnouncementManager.showAnnouncement(manager, announcement);
        } catch (InterruptedException e) {
            InstabugSDKLogger.e(AnnouncementManager.class, e.getMessage(), e);
        }
    }
}

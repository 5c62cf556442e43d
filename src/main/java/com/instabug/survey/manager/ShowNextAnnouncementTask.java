/*
 * Sleeps for the manager's delay, then asks its targeting for the first eligible announcement and
 * shows it if there is one.
 */
package com.instabug.survey.manager;

import com.instabug.library.util.InstabugSDKLogger;

import com.instabug.survey.state.model.Announcement;

public class ShowNextAnnouncementTask implements Runnable {
    public final AnnouncementManager manager;

    public ShowNextAnnouncementTask(AnnouncementManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // This delay is already in milliseconds (5000 set on the manager), and eligibility is
            // checked only after waiting.
            Thread.sleep(AnnouncementManager.getDelay(manager));
            Announcement nextEligibleAnnouncement = AnnouncementManager.getTargeting(manager).getFirstEligibleAnnouncement();
            if (nextEligibleAnnouncement != null)
                AnnouncementManager.showAnnouncement(manager, nextEligibleAnnouncement);
        } catch (InterruptedException e) {
            InstabugSDKLogger.e(AnnouncementManager.class, e.getMessage(), e);
        }
    }
}

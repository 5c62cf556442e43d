/*
 * Passes one announcement to the survey show manager; AnnouncementManager posts it to the IO pool
 * from its show path.
 */
package com.instabug.survey.manager;

import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.state.model.Announcement;

public class ShowAnnouncementTask implements Runnable {

    public final Announcement announcement;

    public ShowAnnouncementTask(AnnouncementManager manager, Announcement announcement) {
        this.announcement = announcement;
    }

    @Override
    public void run() {
        SurveyShowManager.getInstance().showAnnouncement(announcement);
    }
}

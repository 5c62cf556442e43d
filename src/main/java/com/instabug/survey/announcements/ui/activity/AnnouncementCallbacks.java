package com.instabug.survey.announcements.ui.activity;

import com.instabug.survey.state.model.Announcement;

/**
 * What an announcement screen tells its host when the user submits or dismisses it.
 */
public interface AnnouncementCallbacks {
    void onAnnouncementSubmitted(Announcement announcement);

    void onAnnouncementDismissed(Announcement announcement);
}

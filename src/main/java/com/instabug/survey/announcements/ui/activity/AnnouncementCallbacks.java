package com.instabug.survey.announcements.ui.activity;

import com.instabug.survey.state.Survey2;

/**
 * What an announcement screen tells its host when the user submits or dismisses it.
 */
public interface AnnouncementCallbacks {
    void onAnnouncementSubmitted(Survey2 announcement);

    void onAnnouncementDismissed(Survey2 announcement);
}

/*
 * Copies the interactions held on cached announcements into the user-interaction store under one
 * user id, then clears them from the announcements.
 */
package com.instabug.survey.manager;

import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.common.userInteractions.UserInteractionCacheManager;
import com.instabug.survey.state.model.Announcement;

import java.util.List;

public class ResetInteractionsTask implements Runnable {

    public final List<Announcement> announcements;
    public final String userUUID;

    public ResetInteractionsTask(AnnouncementManager manager, List<Announcement> announcements, String userUUID) {

        this.announcements = announcements;
        this.userUUID = userUUID;
    }

    /**
     * Insert must come before reset, or the interactions are wiped before being saved;
     * persistUserInteractions calls run directly, so both steps finish on the caller's thread.
     */
    @Override
    public void run() {
        // insert user interactions into the user interactions table with the user id
        UserInteractionCacheManager.insertUserInteractions(announcements, userUUID);

        // reset user interactions
        AnnouncementCacheManager.resetAnnouncementUserInteraction(announcements);

    }
}

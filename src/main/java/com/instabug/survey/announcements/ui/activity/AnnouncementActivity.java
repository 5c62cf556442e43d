/*
 * Shows one announcement and records how it ended. onCreate reads the announcement from the
 * launching intent and shows its first page, picking the screen by type. The screens report back
 * through AnnouncementCallbacks. Each of the two outcomes marks the announcement, writes it to the
 * cache, queues InstabugAnnouncementSubmitterService and finishes. onDestroy clears the display
 * manager's announcement-showing flag only when the activity is really finishing, so rotation does
 * not clear it.
 */
package com.instabug.survey.announcements.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.network.InstabugAnnouncementSubmitterService;
import com.instabug.survey.announcements.ui.dialog.VersionUpdateDialogFragment;
import com.instabug.survey.announcements.ui.features.WhatsNewFragment;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.state.Page;
import com.instabug.survey.state.model.Announcement;

import java.util.Collections;

import static strings.StringLookup.lookup;

/**
 * Hosts one announcement (the extra AnnouncementRunnable puts): the version-update dialog for type
 * 101, the what's-new list otherwise. Submitting or dismissing records it, queues it for sending
 * and closes; closing lets the next survey or announcement show.
 */
public class AnnouncementActivity extends AppCompatActivity implements AnnouncementCallbacks {

    private Announcement announcement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is resolved through the string lookup table. It must match the key used when the
        // launching intent was built, or the extra reads as null.
        announcement = (Announcement) getIntent().getSerializableExtra(lookup(16055));
        // With nothing to show, the activity closes before adding a fragment; onDestroy still runs
        // with isFinishing true and releases the showing flag.
        if (announcement == null || announcement.getPages() == null || announcement.getPages().isEmpty()) {
            finish();
            return;
        }
        // After recreation the fragment manager restores the earlier fragment itself, so adding it
        // again here would stack a duplicate screen.
        if (savedInstanceState == null) {
            // Only the first page is shown, even when the announcement has several.
            Page page = announcement.getPages().get(0);
            Fragment fragment = announcement.getType() == 101
                    ? VersionUpdateDialogFragment.newInstance(page)
                    : WhatsNewFragment.newInstance(page);
            // Replacing the window's content container means no layout file is needed for this
            // activity.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    public Announcement getAnnouncements() {
        return announcement;
    }

    /**
     * Told by the screens; nothing here depends on it.
     */
    public void setInitializing(boolean initializing) {
    }

    /**
     * Told by the screens; nothing here depends on it.
     */
    public void setPaused(boolean paused) {
    }

    @Override
    public void onAnnouncementSubmitted(Announcement announcement) {
        // The announcement passed in by the screen is the one marked and stored, not necessarily
        // the field read in onCreate.
        announcement.markSubmitted();
        close(announcement);
    }

    @Override
    public void onAnnouncementDismissed(Announcement announcement) {
        announcement.markDismissed();
        close(announcement);
    }

    private void close(Announcement announcement) {
        // The cache is written before the job is queued, because the service reads announcements
        // only from the cache and would otherwise see the old state.
        AnnouncementCacheManager.updateBulk(Collections.singletonList(announcement));
        InstabugAnnouncementSubmitterService.enqueueWork(this, new Intent(this, InstabugAnnouncementSubmitterService.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // A configuration change destroys the activity without finishing it; the flag must stay
        // set then, or another survey could appear over the recreated screen.
        if (isFinishing()) {
            SurveyShowManager.getInstance().setAnnouncementShowing(false);
        }
        super.onDestroy();
    }
}

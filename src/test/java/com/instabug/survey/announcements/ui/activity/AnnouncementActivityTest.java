/*
 * Checks the announcement screen for the two types AnnouncementTestData builds. Type 101 shows a
 * dialog whose positive button completes the announcement with the first tag. Type 100 shows a
 * WhatsNewFragment listing the features, and dismissing it cancels the announcement. In both cases
 * the cached announcement 5 must end READY_TO_SEND and the activity must be finishing.
 */
package com.instabug.survey.announcements.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.survey.AnnouncementTestData;
import com.instabug.survey.R;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.announcements.ui.features.WhatsNewFragment;
import com.instabug.survey.display.SurveyShowManager;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.state.model.Announcement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static strings.StringLookup.lookup;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    /**
     * Shows an announcement of the given type in its screen.
     */
    private ActivityController<AnnouncementActivity> show(int type) throws Exception {
        // Announcement 5 is cached first because the checks read the outcome back from the cache,
        // not from the activity.
        Announcement announcement = AnnouncementTestData.announcement(5, type);
        AnnouncementCacheManager.addAnnouncement(announcement);
        // Sets the flag the display path would set, so the dialog test can see it cleared after
        // destroy.
        SurveyShowManager.getInstance().setAnnouncementShowing(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementActivity.class)
                .putExtra(lookup(16055), announcement);
        return Robolectric.buildActivity(AnnouncementActivity.class, intent).setup();
    }

    @Test
    public void versionUpdateDialogSubmitsWithTheFirstTag() throws Exception {
        ActivityController<AnnouncementActivity> controller = show(101);
        // Lets posted work run so the dialog is up before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Announcement cached = AnnouncementCacheManager.getAnnouncement(5);
        assertEquals(SurveyStatus.READY_TO_SEND, cached.getStatus());
        assertTrue(cached.isCompleted());
        // "OK" is the first of the page's two tags, "OK" and "Later".
        assertEquals("OK", cached.getPages().get(0).getName());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // The flag is checked only after destroy, the step expected to clear it.
        assertFalse(SurveyShowManager.getInstance().getAnnouncementShowing());
    }

    @Test
    public void whatsNewListShowsFeaturesAndDismisses() throws Exception {
        ActivityController<AnnouncementActivity> controller = show(100);
        // The fragment sits in the window's content container.
        WhatsNewFragment fragment = (WhatsNewFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView list = fragment.getView().findViewById(R.id.instabug_announcement_features_grid_view);
        // One item for the single feature on the test page.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Version 2", ((TextView) fragment.getView().findViewById(R.id.instabug_announcement_title)).getText().toString());

        // Called directly in place of the user dismissing the feature list.
        fragment.onFeaturesDismissed();

        Announcement cached = AnnouncementCacheManager.getAnnouncement(5);
        assertEquals(SurveyStatus.READY_TO_SEND, cached.getStatus());
        assertTrue(cached.isCancelled());
        assertTrue(controller.get().isFinishing());
    }
}

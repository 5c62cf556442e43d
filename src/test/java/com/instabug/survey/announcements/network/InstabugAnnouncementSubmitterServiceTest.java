/*
 * Checks that the announcement submitter service posts only announcements that are ready to send.
 * Announcement 3 has its first page named "OK" and is marked submitted, while announcement 4 is
 * cached untouched. The service's work handler is then run directly. The test waits for 3 to reach
 * SUBMITTED, then expects its responses body to carry "OK" and no request at all for 4.
 */
package com.instabug.survey.announcements.network;

import android.content.Intent;

import com.instabug.survey.AnnouncementTestData;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.state.model.Announcement;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ToolkitServer;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InstabugAnnouncementSubmitterServiceTest {

    @Test
    public void sendsOnlyAnnouncementsReadyToSend() throws Exception {
        ToolkitServer server = AnnouncementTestData.startServer();
        Announcement answered = AnnouncementTestData.announcement(3, 101);
        answered.getPages().get(0).setName("OK");
        answered.markSubmitted();
        AnnouncementCacheManager.addAnnouncement(answered);
        AnnouncementCacheManager.addAnnouncement(AnnouncementTestData.announcement(4, 101));

        // onHandleWork is called on a created service instance instead of enqueuing work, so no
        // job scheduling is involved.
        Robolectric.buildService(InstabugAnnouncementSubmitterService.class).create().get().onHandleWork(new Intent());

        Wait.waitFor(new Wait.Condition() {
            @Override
            public boolean holds() {
                return AnnouncementCacheManager.getAnnouncement(3).getStatus() == SurveyStatus.SUBMITTED;
            }
        });
        JSONObject sent = new JSONObject(server.getBody("/announcements/3/responses"));
        assertEquals("OK", sent.getJSONArray("responses").getJSONObject(0).getString("value"));
        assertNull(server.getBody("/announcements/4/responses"));
        server.stop();
    }
}

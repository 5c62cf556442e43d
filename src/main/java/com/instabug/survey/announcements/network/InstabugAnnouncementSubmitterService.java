/*
 * A background job that uploads announcement states. enqueueWork schedules the job under a fixed
 * id. onHandleWork then reads every cached announcement and submits each one whose status is
 * READY_TO_SEND through AnnouncementNetworkManager. The cache is the only link between runs: an
 * announcement is written back as SUBMITTED only when its request succeeds. One that fails, or
 * whose request can't be built, keeps its READY_TO_SEND status and is tried again on the next run.
 */
package com.instabug.survey.announcements.network;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.instabug.library.network.Request;
import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.survey.announcements.cache.AnnouncementCacheManager;
import com.instabug.survey.display.model.SurveyStatus;
import com.instabug.survey.state.model.Announcement;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends every cached announcement that is ready to send (submitted or dismissed) to the server;
 * one that is accepted is marked as sent.
 */
public class InstabugAnnouncementSubmitterService extends JobIntentService {

    /**
     * JobIntentService requires the same job id for all work enqueued for this class; the value
     * itself is not read anywhere else here.
     */
    private static final int JOB_ID = 2580;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, InstabugAnnouncementSubmitterService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The whole cache is read on every run, so one enqueue also picks up announcements left
        // unsent by earlier runs.
        for (final Announcement announcement : AnnouncementCacheManager.getAllAnnouncement()) {
            // Anything not yet closed by the user, or already accepted by the server, is skipped,
            // so a second run doesn't resend it.
            if (announcement.getStatus() != SurveyStatus.READY_TO_SEND) {
                continue;
            }
            try {
                AnnouncementNetworkManager.getInstance().submit(announcement, new Request.Callbacks<JSONObject, Throwable>() {
                    @Override
                    public void onSucceeded(JSONObject response) {
                        // The status change lives only in this object until the next line writes
                        // it back; without that write, the next run would find it still
                        // READY_TO_SEND and send it again.
                        announcement.setStatus(SurveyStatus.SUBMITTED);
                        AnnouncementCacheManager.updateBulk(Collections.singletonList(announcement));
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // The status is left unchanged on failure, which is what lets a later run
                        // retry this announcement.
                        InstabugSDKLogger.e(InstabugAnnouncementSubmitterService.class, "Announcement " + announcement.getId() + " not sent", error);
                    }
                });
            } catch (JSONException e) {
                // The catch sits inside the loop, so one announcement that can't be turned into a
                // request is logged and the remaining ones are still submitted.
                InstabugSDKLogger.e(InstabugAnnouncementSubmitterService.class, e.getMessage(), e);
            }
        }
    }
}

/*
 * Turns the result of an announcement fetch into manager calls: a successful response is
 * timestamped, parsed into announcements and handed on for caching and display, while a failed
 * request or an unparsable body goes to the manager's failure path, which still shows pending
 * announcements.
 */
package com.instabug.survey.manager;

import com.instabug.library.network.Request;
import com.instabug.library.util.TimeUtils;

import com.instabug.survey.cache.SurveyCache;
import com.instabug.survey.state.model.Announcement;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementFetchCallbacks implements Request.Callbacks<JSONObject, Throwable> {
    public final AnnouncementManager manager;

    public AnnouncementFetchCallbacks(AnnouncementManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSucceeded(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    @Override
    public void onFailed(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable e) {
        AnnouncementManager.handleFailure(manager, e);
    }

    public void handleResponse(JSONObject jsonObject) {
        try {
            // Recorded before parsing, so a response that fails to parse still counts as a fetch
            // for the manager's ten-second throttle.
            SurveyCache.getInstance().setLong(TimeUtils.currentTimeMillis());
            List<Announcement> announcements = Announcement.parseList(jsonObject);
            AnnouncementManager.processAnnouncements(manager, announcements);
        } catch (JSONException e) {
            AnnouncementManager.handleFailure(manager, e);
        }
    }


}

/*
 * Builds the announcement requests and hands them to SurveyService.send, whose callbacks receive
 * the JSON answer or the error. fetch asks for announcements with a reason and the current
 * resolved locale. submit posts an announcement's per-page answers and its interactions to that
 * announcement's responses path.
 */
package com.instabug.survey.announcements.network;

import android.content.Context;

import com.instabug.library.Instabug;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.user.UserIdentity;
import com.instabug.library.util.LocaleUtils;
import com.instabug.survey.display.model.Interaction;
import com.instabug.survey.network.service.SurveyService;
import com.instabug.survey.state.Page;
import com.instabug.survey.state.model.Announcement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The announcements' requests to the toolkit's server: the announcements for this user and
 * locale, and an announcement's response (each page's chosen tag and the interactions).
 */
public class AnnouncementNetworkManager {

    private static AnnouncementNetworkManager instance;

    /**
     * Creates the single instance on first use and keeps it in a static field.
     */
    public static AnnouncementNetworkManager getInstance() {
        if (instance == null) {
            instance = new AnnouncementNetworkManager();
        }
        return instance;
    }

    public void fetch(Context context, String reason, Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        Request request = new Request("/announcements", NetworkManager.RequestType.NORMAL)
                .addParameter("reason", reason)
                .addParameter("locale", LocaleUtils.getCurrentLocaleResolved(context));
        SurveyService.getInstance().send(request, callbacks);
    }

    public void submit(Announcement announcement, Request.Callbacks<JSONObject, Throwable> callbacks) throws JSONException {
        JSONArray responses = new JSONArray();
        for (Page page : announcement.getPages()) {
            // Each page adds one entry with its index and name, so page index 0 named "yes" gives
            // {"index":0,"value":"yes"}; a JSONException from put reaches the caller.
            responses.put(new JSONObject().put("index", page.getIndex()).put("value", page.getName()));
        }
        // For announcement id 42 the path is "/announcements/42/responses"; the user's uuid and
        // email are sent along with the responses and the actions converted by
        // Interaction.toJsonArray.
        Request request = new Request("/announcements/" + announcement.getId() + "/responses",
                NetworkManager.RequestType.NORMAL).setRequestMethod(Request.RequestMethod.Post)
                .addParameter("uuid", UserIdentity.getUserUuid())
                .addParameter("email", Instabug.getUserEmail())
                .addParameter("responses", responses)
                .addParameter("events", Interaction.toJsonArray(announcement.getActions()));
        SurveyService.getInstance().send(request, callbacks);
    }
}

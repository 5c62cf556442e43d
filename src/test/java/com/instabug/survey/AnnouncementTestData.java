package com.instabug.survey;

import com.instabug.library.model.FeaturesCache;
import com.instabug.library.settings.SettingsManager;
import com.instabug.survey.state.model.Announcement;

import org.json.JSONArray;
import org.json.JSONObject;

import server.ToolkitServer;

import static strings.StringLookup.lookup;

/**
 * Test helpers: announcements as the server sends them (built with the keys the code reads) and
 * the server stand-in.
 */
public final class AnnouncementTestData {

    /**
     * One announcement of the given type with one page (tags "OK", "Later") of one feature.
     */
    public static JSONObject announcementJson(long id, int type) throws Exception {
        JSONObject feature = new JSONObject().put(lookup(6003), 1).put(lookup(6004), "Dark mode")
                .put(lookup(6005), "Easier on the eyes");
        JSONObject page = new JSONObject().put(lookup(5818), 1000L).put(lookup(5819), "What's new")
                .put(lookup(5820), "Version 2").put(lookup(5821), new JSONArray().put("OK").put("Later"))
                .put(lookup(5822), new JSONArray().put(feature)).put(lookup(5823), 0);
        return new JSONObject().put(lookup(5740), id).put(lookup(5741), type).put(lookup(5742), "Update")
                .put(lookup(5744), new JSONArray().put(page)).put(lookup(20434), true);
    }

    public static Announcement announcement(long id, int type) throws Exception {
        Announcement announcement = new Announcement();
        announcement.fromJson(announcementJson(id, type).toString());
        return announcement;
    }

    /**
     * Starts the server stand-in, points the toolkit at it and marks the features as fetched.
     */
    public static ToolkitServer startServer() throws Exception {
        ToolkitServer server = new ToolkitServer();
        SettingsManager.getInstance().setBaseUrl(server.start());
        SettingsManager.getInstance().setFeaturesCache(new FeaturesCache(0, "etag", "1"));
        return server;
    }
}

/*
 * Holds one screen orientation sample, which may be null when no context was available, and
 * converts it to and from a JSON entry carrying the orientation as its value.
 */
package com.instabug.library.sessionprofiler.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

public class OrientationInfo extends ProfileEntry {

    private String orientation;

    public OrientationInfo(String orientation) {
        this.orientation = orientation;
    }

    private static OrientationInfo fromJson(JSONObject json) throws JSONException {
        // A missing value, as toJson writes a null orientation, reads back as null.
        OrientationInfo info = new OrientationInfo(json.optString(StringLookup.lookup(9858), null));
        info.setElapsedSeconds(json.getDouble(StringLookup.lookup(9857)));
        return info;
    }

    public static Collection fromJsonArray(JSONArray jsonArray) throws JSONException {
        // Entries keep array order, which assignTimestamps later uses as each sample's index.
        Collection orientationHistory = new ConcurrentLinkedQueue();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.getJSONObject(i);
            orientationHistory.add(OrientationInfo.fromJson(node));
        }
        return orientationHistory;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // A null orientation produces no value key, since org.json drops null puts, and fromJson
        // expects that.
        return buildJson(orientation);
    }
}

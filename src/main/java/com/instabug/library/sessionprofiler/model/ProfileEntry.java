/*
 * Base for every profiler sample: it keeps the sample's elapsed seconds and builds the shared
 * two-key JSON form, while subclasses supply the value and any extra keys.
 */
package com.instabug.library.sessionprofiler.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProfileEntry implements Serializable {

    private double elapsedSeconds;

    public static JSONArray toJsonArray(Collection profileEntries) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        ConcurrentLinkedQueue profileEntriesQueue;
        // Iterating a ConcurrentLinkedQueue does not throw when samples are added meanwhile; other
        // collections are copied into one first.
        if (profileEntries instanceof ConcurrentLinkedQueue) {
            profileEntriesQueue = (ConcurrentLinkedQueue) profileEntries;
        } else {
            profileEntriesQueue = new ConcurrentLinkedQueue(profileEntries);
        }
        for (Object e : profileEntriesQueue) {
            // Elements that are not a ProfileEntry are skipped silently.
            if (e instanceof ProfileEntry) {
                ProfileEntry profileEntry = (ProfileEntry) e;
                jsonArray.put(profileEntry.toJson());
            }
        }
        return jsonArray;
    }

    public abstract JSONObject toJson() throws JSONException;

    public JSONObject buildJson(Object value) throws JSONException {
        JSONObject json = new JSONObject();
        // elapsedSeconds is 0 until set, as SessionProfile.toJson does through assignTimestamps
        // just before serializing.
        json.put(StringLookup.lookup(9857), elapsedSeconds);
        json.put(StringLookup.lookup(9858), value);
        return json;
    }

    public void setElapsedSeconds(double elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }
}

/*
 * Holds one battery sample, a level and a not-charging flag, and converts it to and from the JSON
 * entry shape built by ProfileEntry.
 */
package com.instabug.library.sessionprofiler.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

public class BatteryInfo extends ProfileEntry {

    private float batteryLevel;
    private boolean notCharging;

    public BatteryInfo(float batteryLevel, boolean notCharging) {
        this.batteryLevel = batteryLevel;
        this.notCharging = notCharging;
    }

    private static BatteryInfo fromJson(JSONObject json) throws JSONException {
        // All three keys are required here; a missing one throws JSONException, which aborts the
        // read of the whole array.
        BatteryInfo info = new BatteryInfo((float) json.getDouble(StringLookup.lookup(9858)), json.getBoolean(StringLookup.lookup(9763)));
        info.setElapsedSeconds(json.getDouble(StringLookup.lookup(9857)));
        return info;
    }

    public static Collection fromJsonArray(JSONArray jsonArray) throws JSONException {
        // Returns a ConcurrentLinkedQueue, the collection type SessionProfile keeps and can then
        // use in place.
        Collection batteryInfoHistory = new ConcurrentLinkedQueue();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.getJSONObject(i);
            batteryInfoHistory.add(BatteryInfo.fromJson(node));
        }
        return batteryInfoHistory;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = buildJson(batteryLevel);
        // The flag sits under its own key next to the level, and fromJson reads it back from that
        // same key.
        json.put(StringLookup.lookup(9763), notCharging);
        return json;
    }
}

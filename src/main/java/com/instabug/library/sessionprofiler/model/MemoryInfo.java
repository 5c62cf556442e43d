/*
 * Holds one memory or storage sample as used bytes with an optional total, serialized as a JSON
 * entry whose value is the used bytes.
 */
package com.instabug.library.sessionprofiler.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

public class MemoryInfo extends ProfileEntry {

    private long usedBytes;
    private long totalBytes;

    /**
     * Used for storage samples; totalBytes stays 0, which toJson treats as absent.
     */
    public MemoryInfo(long usedBytes) {
        this.usedBytes = usedBytes;
    }

    public MemoryInfo(long usedBytes, long totalBytes) {
        this.usedBytes = usedBytes;
        this.totalBytes = totalBytes;
    }

    private static MemoryInfo fromJson(JSONObject json) throws JSONException {
        MemoryInfo info = new MemoryInfo(json.getLong(StringLookup.lookup(9858)));
        // The total is optional: when the key is missing totalBytes stays 0, so a storage entry
        // round-trips unchanged.
        if (json.has(StringLookup.lookup(9484))) {
            info.setTotalBytes(json.getLong(StringLookup.lookup(9484)));
        }
        info.setElapsedSeconds(json.getDouble(StringLookup.lookup(9857)));
        return info;
    }

    public static Collection fromJsonArray(JSONArray jsonArray) throws JSONException {
        Collection usedMemoryHistory = new ConcurrentLinkedQueue();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject node = jsonArray.getJSONObject(i);
            usedMemoryHistory.add(MemoryInfo.fromJson(node));
        }
        return usedMemoryHistory;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = buildJson(usedBytes);
        // Zero or negative totals are left out, so a storage sample built with only used bytes
        // writes just its elapsed time and value.
        if (totalBytes > 0) {
            json.put(StringLookup.lookup(9484), totalBytes);
        }
        return json;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}

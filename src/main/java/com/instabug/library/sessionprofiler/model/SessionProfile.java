/*
 * Keeps per-resource histories of profiler samples (battery, connection, orientation, memory,
 * storage) in concurrent queues, plus the device's total storage. Samples are appended as they are
 * collected. toJson stamps each entry with elapsed seconds from its position and sampling rate,
 * then writes one object per resource under a shared samples key. trimmedCopy keeps only the
 * newest samples, and fromJson rebuilds the histories from that same JSON shape.
 */
package com.instabug.library.sessionprofiler.model;

import androidx.annotation.VisibleForTesting;

import com.instabug.library.util.DeviceStateProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import strings.StringLookup;

public class SessionProfile implements Serializable {

    private Collection batteryHistory = new ConcurrentLinkedQueue(); // <BatteryInfo>
    private Collection connectionHistory = new ConcurrentLinkedQueue(); // <ConnectionInfo>
    private Collection memoryHistory = new ConcurrentLinkedQueue(); // <MemoryInfo>
    private Collection storageHistory = new ConcurrentLinkedQueue(); // <MemoryInfo>
    private Collection orientationHistory = new ConcurrentLinkedQueue(); // <OrientationInfo>
    private long totalStorage = 0;

    public SessionProfile() {
        // Read from the device at construction, so every new profile, including those made by
        // fromJson and trimmedCopy, starts with the current device value.
        totalStorage = DeviceStateProvider.getTotalStorage();
    }

    public static SessionProfile fromJson(JSONObject json) {
        String samplesKey = StringLookup.lookup(9602);
        SessionProfile profile = new SessionProfile();
        // Histories are read in order; if a key is missing, the JSONException is printed,
        // histories read before it are kept and the rest stay empty.
        try {
            profile.batteryHistory = BatteryInfo.fromJsonArray(json.getJSONObject(StringLookup.lookup(9603)).getJSONArray(samplesKey));
            profile.connectionHistory = ConnectionInfo.fromJsonArray(json.getJSONObject(StringLookup.lookup(9608)).getJSONArray(samplesKey));
            profile.orientationHistory = OrientationInfo.fromJsonArray(json.getJSONObject(StringLookup.lookup(9607)).getJSONArray(samplesKey));
            profile.memoryHistory = MemoryInfo.fromJsonArray(json.getJSONObject(StringLookup.lookup(9609)).getJSONArray(samplesKey));
            profile.storageHistory = MemoryInfo.fromJsonArray(json.getJSONObject(StringLookup.lookup(9610)).getJSONArray(samplesKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return profile;
    }

    @VisibleForTesting
    public static ConcurrentLinkedQueue keepLast(Collection samples, int limit) {

        ConcurrentLinkedQueue lastSamples = new ConcurrentLinkedQueue();

        ConcurrentLinkedQueue samplesQueue;
        if (samples instanceof ConcurrentLinkedQueue) {
            samplesQueue = (ConcurrentLinkedQueue) samples;
        } else {
            samplesQueue = new ConcurrentLinkedQueue(samples);
        }

        // Below the limit the samples are copied and the input is left untouched.
        if (samplesQueue.size() < limit) {
            lastSamples.addAll(samplesQueue);
            return lastSamples;
        }

        // Drops the oldest samples from the head; for example, 35 samples with a limit of 30 lose
        // the first 5.
        while (samplesQueue.size() > limit) {
            samplesQueue.poll();
        }

        // Moves the remaining samples into the result oldest first; the loop only counts down and
        // does not reverse their order.
        for (int index = limit - 1; index >= 0; index--) {
            Object e = samplesQueue.poll();
            if (e == null) {
                break;
            }
            lastSamples.add(e);
        }

        // When the input was a ConcurrentLinkedQueue, this is that same queue, so the refill
        // leaves the caller's history trimmed to the same last samples.
        samplesQueue.clear();
        samplesQueue.addAll(lastSamples);

        return lastSamples;
    }

    private JSONObject collectionToJson(Collection samples) throws JSONException {
        JSONObject history = new JSONObject();
        JSONArray jsonArray = ProfileEntry.toJsonArray(samples);
        history.put(StringLookup.lookup(9602), jsonArray);
        return history;
    }

    /**
     * Assigns elapsed times to each sample based on its index and the
     * sampling rate.
     * Every sample has got an index in the collection.
     *
     * @param originalCollection the original history samples collection
     * @param samplesPerMinute   the sampling rate in samples per minute
     */
    @VisibleForTesting
    public static void assignTimestamps(Collection originalCollection, float samplesPerMinute) {
        ConcurrentLinkedQueue samplesQueue;
        if (originalCollection instanceof ConcurrentLinkedQueue) {
            samplesQueue = (ConcurrentLinkedQueue) originalCollection;
        } else {
            samplesQueue = new ConcurrentLinkedQueue(originalCollection);
        }

        List newSamples = new LinkedList();
        int index = 0;
        for (Object e : samplesQueue) {
            // Elapsed time comes from position, not capture time: at 30 per minute index 1 gives
            // about 2000 ms, stored as 2.0 s; at 120 per minute index 3 gives 1500 ms, or 1.5 s.
            double elapsedMillis = (long)(index / samplesPerMinute * 60000.0f);
            // Rounds to hundredths of a second: milliseconds divided by 10, rounded, then divided
            // by 100.
            double elapsedSeconds = Math.round(elapsedMillis / 10.0) / 100.0;
            // Elements that are not a ProfileEntry are dropped but still advance the index, so
            // later entries keep their position-based times.
            if (e instanceof ProfileEntry) {
                ProfileEntry profileEntry = (ProfileEntry) e;
                profileEntry.setElapsedSeconds(elapsedSeconds);
                newSamples.add(profileEntry);
            }
            index++;
        }

        // The given collection is rewritten with the stamped entries, so the caller's history is
        // updated even when a copy was iterated.
        originalCollection.clear();
        originalCollection.addAll(newSamples);
    }

    public long getTotalStorage() {
        return totalStorage;
    }

    public void addBatterySample(float batteryLevel, boolean notCharging) {
        batteryHistory.add(new BatteryInfo(batteryLevel, notCharging));
    }

    public void addConnectionSample(ConnectionInfo connectionInfo) {
        connectionHistory.add(connectionInfo);
    }

    public void addMemorySample(MemoryInfo memoryInfo) {
        memoryHistory.add(memoryInfo);
    }

    public void addOrientationSample(OrientationInfo orientationInfo) {
        orientationHistory.add(orientationInfo);
    }

    public JSONObject toJson() {
        String batteryKey = StringLookup.lookup(9603);

        // These rates match the sampling in SessionProfiler: battery, connection and orientation
        // every two seconds, memory and storage every 500 ms.
        assignTimestamps(batteryHistory, 30.0f);
        assignTimestamps(connectionHistory, 30.0f);
        assignTimestamps(orientationHistory, 30.0f);
        assignTimestamps(memoryHistory, 120.0f);
        assignTimestamps(storageHistory, 120.0f);

        JSONObject jsonObject = new JSONObject();
        try {
            // The storage object also carries the total storage under its own key; on a
            // JSONException the trace is printed and the partly filled object is still returned.
            jsonObject
                    .put(StringLookup.lookup(9604), 1)
                    .put(StringLookup.lookup(9605), StringLookup.lookup(9606))
                    .put(batteryKey, collectionToJson(batteryHistory))
                    .put(StringLookup.lookup(9607), collectionToJson(orientationHistory))
                    .put(batteryKey, collectionToJson(batteryHistory))
                    .put(StringLookup.lookup(9608), collectionToJson(connectionHistory))
                    .put(StringLookup.lookup(9609), collectionToJson(memoryHistory))
                    .put(StringLookup.lookup(9610), collectionToJson(storageHistory).put(StringLookup.lookup(9611), getTotalStorage()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void addStorageSample(MemoryInfo memoryInfo) {
        storageHistory.add(memoryInfo);
    }

    /**
     * Return a new trimmed copy of {@link SessionProfile} samples lists,
     * limiting the length to the last samples of each resource type.
     *
     * @return a copy of the current SessionProfile instance with only last samples included,
     * per each resource type
     */
    public SessionProfile trimmedCopy() {
        SessionProfile profile = new SessionProfile();
        // The limits of 30 and 120 match one minute at the two sampling rates; keepLast also trims
        // these live histories in place.
        profile.batteryHistory = SessionProfile.keepLast(batteryHistory, 30);
        profile.connectionHistory = SessionProfile.keepLast(connectionHistory, 30);
        profile.orientationHistory = SessionProfile.keepLast(orientationHistory, 30);
        profile.memoryHistory = SessionProfile.keepLast(memoryHistory, 120);
        profile.storageHistory = SessionProfile.keepLast(storageHistory, 120);
        profile.totalStorage = this.totalStorage;
        return profile;
    }
}

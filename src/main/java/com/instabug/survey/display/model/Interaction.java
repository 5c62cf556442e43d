/*
 * Holds one history entry as an immutable value and converts lists of them to and from JSON arrays
 * of objects with event_type, timestamp and index keys. Survey appends one per show, rate, submit
 * or dismiss, and isLastEventDismiss reads the latest entry's type.
 */
package com.instabug.survey.display.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event in a survey's or announcement's history: what happened, when (seconds) and at which
 * index.
 */
public class Interaction implements Serializable {

    /**
     * The constant names are written to JSON as they stand and read back with valueOf, so renaming
     * one breaks parsing of stored data.
     */
    public enum ActionType {SHOW, DISMISS, SUBMIT, RATE}

    private final ActionType type;
    private final long time;
    private final int index;

    public Interaction(ActionType type, long time, int index) {
        this.type = type;
        this.time = time;
        this.index = index;
    }

    public static ArrayList<Interaction> fromJsonArray(JSONArray array) throws JSONException {
        ArrayList<Interaction> interactions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // An unknown event_type makes valueOf throw IllegalArgumentException, which is not a
            // JSONException. A missing index reads as 0.
            interactions.add(new Interaction(ActionType.valueOf(object.getString("event_type")),
                    object.getLong("timestamp"), object.optInt("index")));
        }
        return interactions;
    }

    public static JSONArray toJsonArray(ArrayList<Interaction> interactions) throws JSONException {
        JSONArray array = new JSONArray();
        // A null list gives an empty array instead of failing.
        if (interactions != null) {
            for (Interaction interaction : interactions) {
                array.put(new JSONObject().put("event_type", interaction.type.toString())
                        .put("timestamp", interaction.time).put("index", interaction.index));
            }
        }
        return array;
    }

    public ActionType getType() {
        return type;
    }

    /**
     * Same value as getType; getTimestamp below likewise returns the same value as getTime.
     */
    public ActionType getEventType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public long getTimestamp() {
        return time;
    }

    public int getIndex() {
        return index;
    }
}

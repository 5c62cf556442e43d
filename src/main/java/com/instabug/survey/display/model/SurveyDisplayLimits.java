/*
 * Holds a survey's display limits (session count, time limit, response count and session type) and
 * reads them from and writes them to JSON. parse creates an instance and fills it from a JSON
 * string.
 */
package com.instabug.survey.display.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDisplayLimits implements Serializable {

    private int sessionCount;
    /**
     * Stays 10000 unless a value is set, and readFromJson also falls back to 10000 when the key is
     * absent.
     */
    private int timeLimit = 10000;
    private int responseCount;
    private String sessionType;

    public SurveyDisplayLimits() {
        // nothing
    }

    public static SurveyDisplayLimits parse(String jsonObject) throws JSONException {
        SurveyDisplayLimits displayLimits = new SurveyDisplayLimits();
        displayLimits.readFromJson(jsonObject);
        return displayLimits;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void readFromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // An absent session count resets to 0, while an absent session type or response count
        // keeps its current value.
        setSessionCount(object.optInt(strings.StringLookup.lookup(20815), 0));
        setTimeLimit(object.optInt(strings.StringLookup.lookup(20816), 10000));
        if (object.has(strings.StringLookup.lookup(20817)))
            setSessionType(object.getString(strings.StringLookup.lookup(20817)));
        if (object.has(strings.StringLookup.lookup(20818)))
            setResponseCount(object.getInt(strings.StringLookup.lookup(20818)));
        // When the key exists, getInt reads the value again. A value that cannot be read as an int
        // throws JSONException here, where optInt above would have fallen back to 10000.
        if (object.has(strings.StringLookup.lookup(20816)))
            setTimeLimit(object.getInt(strings.StringLookup.lookup(20816)));
    }

    public String getSessionType() {
        // A null session type is reported as a fixed fallback string. writeToJson uses the raw
        // field, not this fallback.
        return sessionType == null ? strings.StringLookup.lookup(20819) : sessionType;
    }

    public void setResponseCount(int responseCount) {
        this.responseCount = responseCount;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }


    public JSONObject writeToJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(strings.StringLookup.lookup(20820), sessionType).put(strings.StringLookup.lookup(20821), sessionCount)
                .put(strings.StringLookup.lookup(20822), timeLimit).put(strings.StringLookup.lookup(20823), responseCount);

        return object;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }
}

/*
 * Holds a timing type code and a delay, read from and written to JSON. Type 1 counts as immediate
 * and type 2 as repeatable. The delay getters all report the value from getDelaySeconds, which
 * replaces any delay of zero or less with 30.
 */
package com.instabug.survey.display.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyTimingSettings implements Serializable {

    private int type;
    private int delaySeconds;
    public SurveyTimingSettings() {
        // nothing
    }

    public static SurveyTimingSettings parse(String json) throws JSONException {
        SurveyTimingSettings settings = new SurveyTimingSettings();
        settings.readFromJson(json);
        return settings;
    }


    public int getDelaySeconds() {
        // Writes the default back into the field. After setDelaySeconds(0), a call here returns 30
        // and stores 30, so writeToJson writes 0 before this call and 30 after it.
        if (delaySeconds <= 0)
            delaySeconds = 30;
        return delaySeconds;
    }

    public int getDelay() {
        return getDelaySeconds();
    }

    public int getDelayInDays() {
        return getDelaySeconds();
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * A missing type stays 0, so neither isImmediate nor isRepeatable holds. A missing delay defaults
     * to 30.
     */
    public void readFromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        if (object.has(strings.StringLookup.lookup(21020)))
            setType(object.getInt(strings.StringLookup.lookup(21020)));

        // An explicit zero or negative delay is stored as it is and corrected only when read
        // through getDelaySeconds.
        setDelaySeconds(object.optInt(strings.StringLookup.lookup(21021), 30));
    }


    public int getType() {
        return type;
    }

    public int getFrequencyType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isImmediate() {
        return getType() == 1;
    }

    public boolean isRepeatable() {
        return getType() == 2;
    }

    public JSONObject writeToJson() throws JSONException {
        JSONObject object = new JSONObject();
        // Writes the raw type and delay fields, not the corrected value that getDelaySeconds would
        // report.
        object.put(strings.StringLookup.lookup(21022), type).put(strings.StringLookup.lookup(21023), delaySeconds);

        return object;
    }

}

/*
 * Holds an enabled flag, a label and a list of answer strings, and moves them to and from JSON
 * objects. readFromJson fills all three fields, and writeToJson puts them into a caller-supplied
 * object under its own keys. getLabel, getLocale and getCurrentLocale all return the same label
 * field.
 */
package com.instabug.survey.display.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswers implements Serializable {

    private boolean enabled = false;
    private String label;
    private List answers;

    public SurveyAnswers() {
        // nothing
    }

    public String getLabel() {
        return label;
    }

    public String getLocale() {
        return label;
    }

    public String getCurrentLocale() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAnswers(List answers) {
        this.answers = answers;
    }

    public void readAnswers(JSONArray answers) throws JSONException {
        List answersValues = new ArrayList();
        // An empty array yields an empty list rather than null.
        for (int i = 0; i < answers.length(); i++) {
            answersValues.add(answers.getString(i));
        }
        setAnswers(answersValues);
    }

    public void readFromJson(JSONObject object) throws JSONException {
        // A missing enabled flag becomes false and a missing label becomes null. When the answers
        // key is absent, the existing answers list is left as it was.
        setEnabled(object.optBoolean(strings.StringLookup.lookup(20434), false));
        setLabel(object.optString(strings.StringLookup.lookup(20435),null));

        if (object.has(strings.StringLookup.lookup(20436))) {
            readAnswers(object.getJSONArray(strings.StringLookup.lookup(20436)));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List getAnswers() {
        // Never returns null. Before any answers are set it returns an empty immutable list, so
        // callers can iterate over it but cannot add to it.
        return answers != null ? answers : Collections.emptyList();
    }

    public void writeToJson(JSONObject object) throws JSONException {
        // Writes into the object the caller passes and returns nothing. A null object is silently
        // ignored.
        if (object == null)
            return;

        object.put(strings.StringLookup.lookup(20437), new JSONArray(answers))
                .put(strings.StringLookup.lookup(20438), enabled)
                .put(strings.StringLookup.lookup(20439), label);
    }

    public boolean isEnabled() {
        return enabled;
    }
}

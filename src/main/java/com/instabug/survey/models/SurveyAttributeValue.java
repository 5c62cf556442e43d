package com.instabug.survey.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user attribute value the server sends for survey and announcement targeting.
 */
public class SurveyAttributeValue {

    private String value;

    public void fromJson(String json) throws JSONException {
        value = new JSONObject(json).optString("value", null);
    }

    public String toJson() throws JSONException {
        return new JSONObject().put("value", value).toString();
    }

    public String getValue() {
        return value;
    }
}

/*
 * Holds a name, a value and a label parsed from a JSON object. It also converts whole lists of
 * options to and from JSON arrays. parseList turns each array element back into a string and feeds
 * it to fromJson, and toJsonArray reverses the process through toJson. The setters return this, so
 * calls can be chained. getName, getType and getKey all return name, and getLabel and getOperator
 * both return label.
 */
package com.instabug.survey.display.model;

import androidx.annotation.NonNull;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyOption implements Cacheable, Serializable {

    private String name;
    private String value;
    private String label;

    /**
     * An empty array gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw JSONException.
     */
    public static ArrayList parseList(JSONArray options) throws JSONException {
        ArrayList listOptions = new ArrayList();
        for (int i = 0; i < options.length(); i++) {
            SurveyOption option = new SurveyOption();
            option.fromJson(options.getJSONObject(i).toString());
            listOptions.add(option);
        }

        return listOptions;
    }

    /**
     * A null list yields an empty array. Each element is cast to SurveyOption, so a list holding
     * any other type throws ClassCastException.
     */
    public static JSONArray toJsonArray(ArrayList options) throws JSONException {
        JSONArray optionsArray = new JSONArray();
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                optionsArray.put(new JSONObject(((SurveyOption) options.get(i)).toJson()));
            }
        }
        return optionsArray;

    }


    public SurveyOption setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public SurveyOption setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public String getOperator() {
        return label;
    }

    public SurveyOption setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void fromJson(String s) throws JSONException {
        // A field whose key is absent keeps its previous value, which is null on a new instance.
        JSONObject object = new JSONObject(s);
        if (object.has(strings.StringLookup.lookup(20447)))
            setName(object.getString(strings.StringLookup.lookup(20447)));
        if (object.has(strings.StringLookup.lookup(20448)))
            setValue(object.getString(strings.StringLookup.lookup(20448)));
        if (object.has(strings.StringLookup.lookup(20449)))
            setLabel(object.getString(strings.StringLookup.lookup(20449)));
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null field is left out of the
        // output rather than written as null.
        object.put(strings.StringLookup.lookup(20450), getName());
        object.put(strings.StringLookup.lookup(20451), value);
        object.put(strings.StringLookup.lookup(20452), label);

        return object.toString();
    }

    @NonNull
    @Override
    public String toString() {
        // Builds the text by joining the fields between lookup strings. A null field appears as
        // the text null.
        return strings.StringLookup.lookup(20453) + name + strings.StringLookup.lookup(20454) + label + strings.StringLookup.lookup(20455) + value + strings.StringLookup.lookup(20456);
    }
}

/*
 * Base for timeline entries that carry a timestamp and a type, with static helpers that turn a
 * JSON array into Comment and StatusChange objects and back. When reading, the helpers pick the
 * subclass from the entry's type key; when writing, they pick it from the object's class.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FeatureItem implements Cacheable, Serializable {

    public long timestamp;
    private FeatureItemType type;

    @Override
    public String toJson() throws JSONException {
        // The base serialization yields null; each shown subclass overrides it.
        return null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(FeatureItemType type) {
        this.type = type;
    }

    public FeatureItemType getType() {
        return type;
    }

    public static ArrayList fromJsonArray(JSONArray items) throws JSONException {
        ArrayList featureItems = new ArrayList();
        for (int i = 0; i < items.length(); i++) {
            FeatureItem featureItem;
            JSONObject itemJson = items.getJSONObject(i);

            // Entries without the type key are skipped, so the returned list can be shorter than
            // the array. Any type value other than the comment one becomes a StatusChange.
            if (itemJson.has(lookup(12951))) {
                if (items.getJSONObject(i).getString(lookup(12951)).equals(lookup(12952))) {
                    featureItem = new Comment();
                    featureItem.fromJson(items.getJSONObject(i).toString());
                } else {
                    featureItem = new StatusChange();
                    featureItem.fromJson(items.getJSONObject(i).toString());
                }
                featureItems.add(featureItem);
            }
        }
        return featureItems;

    }

    public static JSONArray toJsonArray(ArrayList items) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject;
            // Every element must be a Comment or a StatusChange, otherwise the cast fails. A
            // PendingComment takes the Comment branch and, by dynamic dispatch, writes its own
            // extra fields.
            if (items.get(i) instanceof Comment) {
                jsonObject = new JSONObject(((Comment) items.get(i)).toJson());
            } else {
                jsonObject = new JSONObject(((StatusChange) items.get(i)).toJson());
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
}

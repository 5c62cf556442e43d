/*
 * Models a synced batch of timeline entries: the sync time plus a list of Comment and StatusChange
 * objects. Reading and writing the list is left to FeatureItem's array helpers.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.internal.storage.cache.Cacheable;

import java.io.Serializable;
import java.util.ArrayList;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemsPayload implements Cacheable, Serializable {

    /**
     * Stays 0 when the sync key is absent.
     */
    private long syncedAt;
    private ArrayList items;

    public long getSyncedAt() {
        return syncedAt;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }


    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }

    public static ItemsPayload fromJsonObject(JSONObject jsonObject) throws JSONException {
        ItemsPayload itemsPayload = new ItemsPayload();
        itemsPayload.fromJson(jsonObject.toString());
        return itemsPayload;
    }
    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.has(lookup(12870))) {
            setSyncedAt(jsonObject.getLong(lookup(12870)));
        }
        if (jsonObject.has(lookup(12871))) {
            // fromJsonArray drops entries that lack a type key, so the list can hold fewer items
            // than the array.
            setItems(FeatureItem.fromJsonArray(jsonObject.getJSONArray(lookup(12871))));
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Items must be set, because toJsonArray reads the list's size.
        JSONArray jsonArray=FeatureItem.toJsonArray(getItems());
        jsonObject
                .put(lookup(12872), getSyncedAt())
                .put(lookup(12873), jsonArray);
        return jsonObject.toString();
    }
}

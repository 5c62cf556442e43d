/*
 * Models one page of feature requests: a total count, a flag for whether more pages follow, and
 * the FeatureRequest objects on the page. fromJsonObject goes through the JSON string form and
 * fromJson, which fills only the keys present. toJson writes the flag, the count and each
 * request's serialized form.
 */
package com.instabug.featuresrequest.models;

import com.instabug.library.internal.storage.cache.Cacheable;
import com.instabug.library.util.InstabugSDKLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static strings.StringLookup.lookup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureRequestPage implements Cacheable, Serializable {

    /**
     * count stays 0 and hasMore stays false when their keys are absent.
     */
    private int count;
    private boolean hasMore;
    private List items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List getItems() {
        return items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public static FeatureRequestPage fromJsonObject(JSONObject jsonObject) throws JSONException {
        FeatureRequestPage featureRequestPage = new FeatureRequestPage();
        featureRequestPage.fromJson(jsonObject.toString());
        return featureRequestPage;
    }

    @Override
    public void fromJson(final String json) throws JSONException {
        InstabugSDKLogger.addVerboseLog(lookup(13390), json);

        JSONObject jsonObject = new JSONObject(json);

        if (jsonObject.has(lookup(13391))) {
            setCount(jsonObject.getInt(lookup(13391)));
        }
        if (jsonObject.has(lookup(13392))) {
            setHasMore(jsonObject.getBoolean(lookup(13392)));
        }
        if (jsonObject.has(lookup(13393))) {
            // A fresh list replaces any previous items. Without the key, the old list, or null, is
            // kept.
            List featureRequestList = new ArrayList();
            JSONArray jsonArray = jsonObject.getJSONArray(lookup(13393));
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is read as a string and parsed again, so it must hold JSON
                // object text.
                JSONObject singleFeatureJson = new JSONObject(jsonArray.getString(i));
                FeatureRequest item = new FeatureRequest();
                item.fromJson(singleFeatureJson.toString());
                featureRequestList.add(item);
            }
            setItems(featureRequestList);
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject main = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        // Items must be set before calling, since a null list fails in the loop. The unchecked
        // cast assumes every element is a FeatureRequest.
        for (FeatureRequest featureRequest : (List<FeatureRequest>) getItems()) {
            jsonArray.put(featureRequest.toJson());
        }

        main.put(lookup(13394), isHasMore()).
                put(lookup(13395), getCount()).
                put(lookup(13396), jsonArray);
        return main.toString();
    }
}

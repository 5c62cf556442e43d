/*
 * Parses the server's user attributes and their cache time; each fromJson call adds to the same
 * map rather than replacing it.
 */
package com.instabug.library.model;

import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The server's user attributes, {"attributes": {key: value, ...}, "ttl": seconds to cache them}.
 */
public class UserAttributesResponse {

    private static final String KEY_ATTRIBUTES = "attributes";
    private static final String KEY_TTL = "ttl";

    private final Map<String, String> attributes = new HashMap<>();
    private long cacheDuration;

    public void fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-object attributes value leaves the map as it was.
            JSONObject values = jsonObject.optJSONObject(KEY_ATTRIBUTES);
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    attributes.put(key, values.getString(key));
                }
            }
            // A missing ttl gives 0; when parsing fails the error is only logged, the ttl keeps
            // its old value and entries read before the failure stay in the map.
            cacheDuration = jsonObject.optLong(KEY_TTL, 0L);
        } catch (JSONException e) {
            InstabugSDKLogger.e(this, e.getMessage(), e);
        }
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }
}
